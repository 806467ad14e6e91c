/*
 * Binds the account-info reply: the common status and message, with the account's details nested
 * under data as a UserInfo.
 */
package com.cs.csgamesdk.http.response;

/**
 * The account's info: bind_cellphone is 1 when a phone is bound, and idCardNumber is set once the
 * real name is verified.
 */
public class UserInfoResponse extends CSResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    public static class UserInfo {
        private String username;
        /**
         * Kept as the number the reply carries, where 1 is the bound case; a reply without this
         * field leaves it at 0.
         */
        private int bind_cellphone;
        private String phone;
        /**
         * Stays null while the reply has no such field, which means the real name is not verified
         * yet.
         */
        private String idCardNumber;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(int bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }
    }
}
