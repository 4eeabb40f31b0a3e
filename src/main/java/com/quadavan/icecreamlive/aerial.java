/*
 * Data holder that harry and historian fill with Gson from the JSON config under "formally", whose
 * gone31, gone32 and gone41 fields are parsed by gajendra.
 */
package com.quadavan.icecreamlive;

public class aerial {
    public long hypothesis;
    public long abhinanda;
    public long denny;
    public long luke;
    public long edmund;

    public String organized;
    public String localized;
    public String powerful;
    public String gone11;

    public String gone12;
    public String gone21;
    public String gone22;
    public String gone31;
    public String gone32;
    public String gone41;
    public String gone42;

    public String megapixels;
}
