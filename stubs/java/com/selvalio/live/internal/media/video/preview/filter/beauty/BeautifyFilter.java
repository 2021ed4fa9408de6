/*
 * Stand-in for the live SDK's beauty GL filter: keeps the four filter levels it is given; no shader.
 */
package com.selvalio.live.internal.media.video.preview.filter.beauty;

import android.content.Context;

import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;

public class BeautifyFilter extends Encoder {

    private float level1;
    private float level2;
    private float level3;
    private float level4;

    public BeautifyFilter(Context context) {
        super(context);
    }

    public void setFilterLevel(float level1, float level2, float level3, float level4) {
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
    }
}
