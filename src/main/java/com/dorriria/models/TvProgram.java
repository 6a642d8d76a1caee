package com.dorriria.models;

/**
 * A program of a TvChannel; the demo keeps programs in the TV provider and reads none from here.
 */
public class TvProgram {
}
