package com.quadavan.icecreamlive;

public class gajendra {
    long impressionLimit;
    long delay;
    long clickLimit;
    long displayFromLoad;
    long frequencyCap;
    long dailyClick;
    String adType;
    String adId;


    /**
     * Parses one comma-separated record of at least eight fields, with all spaces removed from
     * each field first. Fewer than eight fields, a non-numeric first, second or third field, or a
     * blank fourth or fifth field sets every number to 0 and both strings to "". Example: " 5,
     * 2,10,3,0,1, X,Ab" gives frequencyCap 1, adType "x", adId "Ab".
     */
    public gajendra(String s) {

        String[] fields = s.split(",");

        if (fields.length > 7) {
            if (isNumeric(fields[0].replace(" ",""))&&isNumeric(fields[1].replace(" ",""))&&isNumeric(fields[2].replace(" ",""))&&!fields[3].replace(" ","").equals("")&&!fields[4].replace(" ","").equals("")) {
                impressionLimit = Long.parseLong(fields[0].replace(" ",""));
                delay = Long.parseLong(fields[1].replace(" ",""));
                clickLimit = Long.parseLong(fields[2].replace(" ",""));
                displayFromLoad = Long.parseLong(fields[3].replace(" ",""));
                frequencyCap = Long.parseLong(fields[4].replace(" ",""));
                // Zero or negative is raised to 1, so a parsed record never carries frequencyCap below 1.
                if (frequencyCap < 1) {
                    frequencyCap = 1;
                }
                dailyClick = Long.parseLong(fields[5].replace(" ",""));
                adType = fields[6].replace(" ","").toLowerCase();
                adId = fields[7].replace(" ","");
            } else {
                impressionLimit = 0;
                delay = 0;
                clickLimit = 0;
                displayFromLoad = 0;
                frequencyCap = 0;
                dailyClick = 0;
                adType = "";
                adId = "";
            }
        } else {
            impressionLimit = 0;
            delay = 0;
            clickLimit = 0;
            displayFromLoad = 0;
            frequencyCap = 0;
            dailyClick = 0;
            adType = "";
            adId = "";
        }

    }

    /**
     * True only when the whole text parses as a long; empty text or a decimal gives false.
     */
    public boolean isNumeric(String strNum) {
        try {
            Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

}
