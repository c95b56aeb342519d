package com.daltador.app.camera;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_Upload.Upload: data.file is the URL of the stored file.
 */
public class UploadModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        String file;

        public String getFile() {
            return file;
        }
    }
}
