/*
 * Builds the app's single screen: a dots animation as the whole content, a full-screen ad through
 * Controller, and the start dialog. The back key is changed to open an exit dialog instead. AdData
 * carries the promoted-app list that both dialogs share.
 */
package com.evvirel.girlsnumber;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ConverterDotsProgressBar(this));
        Controller.showFullAdGoogle();
        new CustomDialogClass(this).show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens the exit dialog and leaves the activity
        // running.
        new CustomDialogClassBackbutton(this).show();
    }

    public static class AdData {
        /**
         * One list is shared by the whole process. setArrAdDataStart swaps in the given list
         * object itself, so later changes to that list also show here.
         */
        private static ArrayList<AdData> arrAdDataStart = new ArrayList<>();
        private String app_name;
        private String package_name;
        private String app_icon;

        public static ArrayList<AdData> getArrAdDataStart() {
            return arrAdDataStart;
        }

        public static void setArrAdDataStart(ArrayList<AdData> arrAdData) {
            arrAdDataStart = arrAdData;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
