/*
 * A Switch that adapts Android's checked-change callback to its own OnChangeListener, passing
 * itself and the new state.
 */
package elearning.common.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A switch that tells its listener when the user toggles it.
 */
public class SwitchButton extends Switch {

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(final OnChangeListener listener) {
        // This replaces any checked-change listener set earlier. The callback also fires when
        // setChecked changes the state from code, not only when the user toggles it.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onChange(SwitchButton.this, isChecked);
            }
        });
    }
}
