/*
 * Holds the base address that catalog set requests are built on.
 */
package com.rallemex.foxybricks;

public class Constants {

    public static String BASE_URL = "http://catalog.example/sets/";

}
