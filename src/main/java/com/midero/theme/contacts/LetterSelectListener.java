/*
 * Callback that receives a chosen index letter. ContainersLetterListener implements it to move the
 * contact grid to that letter.
 */
package com.midero.theme.contacts;

public abstract interface LetterSelectListener
{
    public abstract void selectLetter(String letter);
}
