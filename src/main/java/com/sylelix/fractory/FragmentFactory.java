/*
 * Maps a tab position from 0 to 6 to one fragment instance and caches it in a static sparse array.
 * Every later request for that position returns the same object for as long as the class stays
 * loaded, so a fragment's state survives tab switches.
 */
package com.sylelix.fractory;

import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;

import com.sylelix.fragment.ActorFragment;
import com.sylelix.fragment.DirectorFragment;
import com.sylelix.fragment.DramaFragment;
import com.sylelix.fragment.ModelFragment;
import com.sylelix.fragment.PatronFragment;
import com.sylelix.fragment.PersonFragment;
import com.sylelix.fragment.ScriptwriterFragment;

/**
 * 导演Fragment的选择工厂;
 */
public class FragmentFactory {


    private static final int FRAGEMNT_INDEX_0 = 0;
    private static final int FRAGEMNT_INDEX_1 = 1;
    private static final int FRAGEMNT_INDEX_2 = 2;
    private static final int FRAGEMNT_INDEX_3 = 3;
    private static final int FRAGEMNT_INDEX_4 = 4;
    private static final int FRAGEMNT_INDEX_5 = 5;
    private static final int FRAGEMNT_INDEX_6 = 6;

    static SparseArrayCompat<Fragment> cachesFragment_Main = new SparseArrayCompat<>();


    public static Fragment getFragment(int position) {

        Fragment fragment = null;
        // A cache hit skips construction entirely; for example, a second getFragment(3) returns
        // the ModelFragment built by the first call.
        Fragment tmpFragmengt = cachesFragment_Main.get(position);
        if (tmpFragmengt != null) {
            fragment = tmpFragmengt;
        } else {
            // Any position outside 0 to 6 matches no case, so fragment stays null and null is
            // returned.
            switch (position) {

                case FRAGEMNT_INDEX_0:
                    fragment = new DirectorFragment();
                    break;
                case FRAGEMNT_INDEX_1:
                    fragment = new ActorFragment();
                    break;
                case FRAGEMNT_INDEX_2:
                    fragment = new ScriptwriterFragment();
                    break;
                case FRAGEMNT_INDEX_3:
                    fragment = new ModelFragment();
                    break;
                case FRAGEMNT_INDEX_4:
                    fragment = new DramaFragment();
                    break;
                case FRAGEMNT_INDEX_5:
                    fragment = new PatronFragment();
                    break;
                case FRAGEMNT_INDEX_6:
                    fragment = new PersonFragment();
                    break;
            }

            // Null results are stored too, but get then returns null again, so an unknown position
            // is looked up and missed on every call.
            cachesFragment_Main.put(position, fragment);
        }


        return fragment;

    }


}
