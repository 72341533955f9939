/*
 * Subclasses GameApp, setting the inherited static strResourcePackage to this package's name on
 * class initialization.
 */
package com.elvalia.shark3;

import com.dorbeno.j2me.game.GameApp;

public class HungryShark extends GameApp
{
    static {
        strResourcePackage = "com.elvalia.shark3";
    }    
}
