/*
 * Carries the profile reply as one flat data object. Every field is a string read through a plain
 * getter, with no parsing or defaults. The region is split into province, city and district names,
 * matching the three levels of the bundled AddressModel data, with a separate address line
 * alongside.
 */
package com.daltador.app.myprofile;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_My.Profile. Gender, identity, school, hospital and special hold the dictionary
 * value text.
 */
public class MyProfileModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        String nickname;
        String name;
        String avatar;
        /**
         * Text rather than an int key, so matching it to a FlipSelectModel entry means comparing
         * against each entry's value, not its key.
         */
        String gender;
        String identity;
        String school;
        String hospital;
        String special;
        String province;
        String city;
        String district;
        String address;
        String invite_code;

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getIdentity() {
            return identity;
        }

        public String getSchool() {
            return school;
        }

        public String getHospital() {
            return hospital;
        }

        public String getSpecial() {
            return special;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getInvite_code() {
            return invite_code;
        }
    }
}
