/*
 * Wraps a response whose data part lists a game's privacy and protocol resources, such as image
 * references and agreement texts. A lazily created shared instance lets callers keep one object:
 * they store data on it with setData and read it back with getData. The nested PrivacyData is a
 * plain holder of strings, and its toString renders them as JSON-style text.
 */
package com.cs.csgamesdk.entity;

import com.cs.csgamesdk.http.response.CSResponse;

public class PrivacyBean extends CSResponse {
    private PrivacyData data;
    private static PrivacyBean instance;

    /**
     * The first call creates an empty instance and later calls return that same object. Until
     * setData runs on it, getData returns null. A PrivacyBean built any other way is a separate
     * object, so data set there does not show up through getInstance.
     */
    public static PrivacyBean getInstance() {
        if (instance == null){
            instance = new PrivacyBean();
        }
        return instance;
    }
    public PrivacyData getData() {
        return data;
    }


    public void setData(PrivacyData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing PrivacyBean.
     */
    public static class PrivacyData {
        private String gameId;
        private String flashImg;
        private String h5BgImg;
        private String protocolSelect; //协议选择图片。正式服和上线版共用。
        private String storagePermission; //获取存储权限框-拒绝时的提示图，正式服和上线版共用。
        private String realnameBgimg; //防沉迷限制背景图，正式服和上线版共用
        private String userProtocol; //用户协议，正式服和上线版共用。协议需要在本地手动编辑插入，测试服和外网服不同。
        private String privateProtocol; //隐私协议，正式服和上线版共用。协议需要在本地手动编辑插入，测试服和外网服不同。
        private String protocolPop; //协议弹窗图，测试服和外网服不同。

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getFlashImg() {
            return flashImg;
        }

        public void setFlashImg(String flashImg) {
            this.flashImg = flashImg;
        }

        public String getH5BgImg() {
            return h5BgImg;
        }

        public void setH5BgImg(String h5BgImg) {
            this.h5BgImg = h5BgImg;
        }

        public String getProtocolSelect() {
            return protocolSelect;
        }

        public void setProtocolSelect(String protocolSelect) {
            this.protocolSelect = protocolSelect;
        }

        public String getStoragePermission() {
            return storagePermission;
        }

        public void setStoragePermission(String storagePermission) {
            this.storagePermission = storagePermission;
        }

        public String getRealnameBgimg() {
            return realnameBgimg;
        }

        public void setRealnameBgimg(String realnameBgimg) {
            this.realnameBgimg = realnameBgimg;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public String getPrivateProtocol() {
            return privateProtocol;
        }

        public void setPrivateProtocol(String privateProtocol) {
            this.privateProtocol = privateProtocol;
        }

        public String getProtocolPop() {
            return protocolPop;
        }

        public void setProtocolPop(String protocolPop) {
            this.protocolPop = protocolPop;
        }

        /**
         * Concatenates every field into JSON-like text, with the values inserted as they are. A
         * null field prints as the word null inside quotes: a null gameId gives "gameId":"null".
         * Only the last pair has no trailing comma.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"gameId\":" + "\"" + gameId + "\", " +
                    "\"flashImg\":" + "\"" + flashImg + "\", " +
                    "\"h5BgImg\":" + "\"" + h5BgImg + "\", " +
                    "\"protocolSelect\":" + "\"" + protocolSelect + "\", " +
                    "\"storagePermission\":" + "\"" + storagePermission + "\", " +
                    "\"realnameBgimg\":" + "\"" + realnameBgimg + "\", " +
                    "\"userProtocol\":" + "\"" + userProtocol + "\", " +
                    "\"privateProtocol\":" + "\"" + privateProtocol + "\", " +
                    "\"protocolPop\":" + "\"" + protocolPop + "\"" +
                    '}';
        }
    }
}
