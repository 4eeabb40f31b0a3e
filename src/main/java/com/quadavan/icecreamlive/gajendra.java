package com.quadavan.icecreamlive;

public class gajendra {
    long samarendu;
    long maldives;
    long articulate;
    long translator;
    long judd;
    long offices;
    String dividing;
    String excerpts;


    /**
     * Parses one comma-separated record of at least eight fields, with all spaces removed from
     * each field first. Fewer than eight fields, a non-numeric first, second or third field, or a
     * blank fourth or fifth field sets every number to 0 and both strings to "". Example: " 5,
     * 2,10,3,0,1, X,Ab" gives judd 1, dividing "x", excerpts "Ab".
     */
    public gajendra(String s) {

        String[] dm = s.split(",");

        if (dm.length > 7) {
            if (isNumeric(dm[0].replace(" ",""))&&isNumeric(dm[1].replace(" ",""))&&isNumeric(dm[2].replace(" ",""))&&!dm[3].replace(" ","").equals("")&&!dm[4].replace(" ","").equals("")) {
                samarendu = Long.parseLong(dm[0].replace(" ",""));
                maldives = Long.parseLong(dm[1].replace(" ",""));
                articulate = Long.parseLong(dm[2].replace(" ",""));
                translator = Long.parseLong(dm[3].replace(" ",""));
                judd = Long.parseLong(dm[4].replace(" ",""));
                // Zero or negative is raised to 1, so a parsed record never carries judd below 1.
                if (judd < 1) {
                    judd = 1;
                }
                offices = Long.parseLong(dm[5].replace(" ",""));
                dividing = dm[6].replace(" ","").toLowerCase();
                excerpts = dm[7].replace(" ","");
            } else {
                samarendu = 0;
                maldives = 0;
                articulate = 0;
                translator = 0;
                judd = 0;
                offices = 0;
                dividing = "";
                excerpts = "";
            }
        } else {
            samarendu = 0;
            maldives = 0;
            articulate = 0;
            translator = 0;
            judd = 0;
            offices = 0;
            dividing = "";
            excerpts = "";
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
