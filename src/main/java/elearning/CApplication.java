/*
 * Sets, once when the class loads, the reader package name and the SDK home folder under the
 * SD-card base path, then runs the parent's static init.
 */
package elearning;

import com.chaoxing.util.ConstantModule;

import java.io.File;

import org.geometerplus.android.fbreader.api.FBReaderIntents;

import utils.main.localserver.msf.config.ResourceFactory;

public class CApplication extends MApplication {

	static{
		FBReaderIntents.DEFAULT_PACKAGE = "edu.www.nec.remote";
		ConstantModule.packageName=FBReaderIntents.DEFAULT_PACKAGE;
		ConstantModule.homeFolder = new File(ResourceFactory.BASE_PATH_ON_SDCARD+"/chaoxing/sdk");
		MApplication.init();
	}
}
