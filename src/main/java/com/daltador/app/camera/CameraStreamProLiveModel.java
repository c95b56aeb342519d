package com.daltador.app.camera;

import com.daltador.app.base.model.bean.ResultModel;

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

        public static class ShareInfo {

            String title;
            String content;
            String href;
            String thumb_image;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getHref() {
                return href;
            }

            public String getThumb_image() {
                return thumb_image;
            }
        }
    }
}
