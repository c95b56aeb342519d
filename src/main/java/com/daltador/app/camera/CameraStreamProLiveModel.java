package com.daltador.app.camera;

import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.share.ShareModel;

/**
 * Reply of App_Live.Publish: the new live's id, its streaming profile (a JSON string) and share
 * info.
 */
public class CameraStreamProLiveModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        String id;
        String stream;
        ShareInfo share;

        public String getId() {
            return id;
        }

        public String getStream() {
            return stream;
        }

        public ShareInfo getShare() {
            return share;
        }

        public static class ShareInfo extends ShareModel.DataInfo {
        }
    }
}
