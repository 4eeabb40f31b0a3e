/*
 * Pairs an aerial config, held in depth, with one long, nishesh.
 */
package com.quadavan.icecreamlive;

public class litter{
    public aerial depth;
    public long nishesh;
}
