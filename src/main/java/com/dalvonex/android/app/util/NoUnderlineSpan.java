/*
 * Link span that draws its text in a fixed color with the underline turned off, in place of
 * UnderlineSpan's drawing.
 */
package com.dalvonex.android.app.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan 
{
    @Override
    public void updateDrawState(TextPaint ds) 
    {
    	ds.setColor(Color.parseColor("#9bcbf1"));
        ds.setUnderlineText(false);
    }
    
}
