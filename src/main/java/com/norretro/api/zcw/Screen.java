/*
 * Empty base type for screen content such as RichTxtScreen.
 */
package com.norretro.api.zcw;

public class Screen {


}
