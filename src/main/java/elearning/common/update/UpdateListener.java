/*
 * Callback told that an update check has finished.
 */
package elearning.common.update;

public interface UpdateListener {

    /**
     * @description 检测版本更新
     *
     *
     */
    public void updateResult();
}
