/*
 * Goes through each file in RECORD_FOLDER and posts the file's UTF-8 text as the raw parameter
 * string to the study-status upload url. A file is deleted only when the answer has no error, so
 * failed files stay for the next run. The page passed to the constructor is not kept.
 */
package elearning.base.course.more.studyrecord.task;

import elearning.base.course.MyCoursePage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseError;
import utils.main.connection.http.UFSParams;
import utils.main.localserver.msf.config.ResourceFactory;

/**
 * Uploads the study records kept on the device, one file each in RECORD_FOLDER, and deletes
 * those the server took.
 */
public class StudyRecordTask implements Runnable {

    public static final String RECORD_FOLDER = ResourceFactory.BASE_PATH_ON_SDCARD + "/studyrecord";

    public StudyRecordTask(MyCoursePage page) {
    }

    @Override
    public void run() {
        File[] files = new File(RECORD_FOLDER).listFiles();
        // listFiles gives null when the folder is missing or not a directory, so there is nothing
        // to send.
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                UFSParams p = new UFSParams();
                p.paramString = read(file);
                String answer = CSInteraction.getInstance().post(RequestUrl.getStudyStatusUploadRequestUrl(), p).responseString;
                if (!ResponseError.hasError(answer)) {
                    // The result of delete is ignored; a file that stays is sent again on a later
                    // run.
                    file.delete();
                }
            } catch (IOException e) {
                // A read failure skips only that file, and the loop goes on with the rest.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads 4096-byte chunks until read returns -1, then decodes all of it as UTF-8; finally
     * closes the stream even when reading throws.
     */
    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
