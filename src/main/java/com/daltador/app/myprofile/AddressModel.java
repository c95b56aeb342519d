/*
 * Maps the bundled region JSON onto three nested levels. AddressModel holds the province list,
 * each AddressModelInfo holds a province name and its cities, and each SubInfo holds a city name
 * with its districts as plain strings, so the third level has no type of its own.
 */
package com.daltador.app.myprofile;

import java.util.List;

/**
 * The bundled region data: {"address":[{"name","sub":[{"name","sub":[district names]}]}]}, that is
 * provinces, their cities, and each city's districts.
 */
public class AddressModel {

    List<AddressModelInfo> address;

    public List<AddressModelInfo> getAddress() {
        return address;
    }

    public static class AddressModelInfo {

        String name;
        List<SubInfo> sub;

        public String getName() {
            return name;
        }

        public List<SubInfo> getSub() {
            return sub;
        }

        public static class SubInfo {

            String name;
            List<String> sub;

            public String getName() {
                return name;
            }

            public List<String> getSub() {
                return sub;
            }
        }
    }
}
