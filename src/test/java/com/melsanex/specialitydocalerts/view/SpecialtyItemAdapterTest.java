/*
 * Checks that SpecialtyItemAdapter, given an empty item list, still reports five items rather than
 * zero.
 */
package com.melsanex.specialitydocalerts.view;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialtyItemAdapterTest {

    @Test
    public void anEmptyListShowsFivePlaceholderCards() {
        SpecialtyItemAdapter adapter = new SpecialtyItemAdapter(RuntimeEnvironment.getApplication(), Collections.emptyList());
        assertEquals(5, adapter.getItemCount());
    }
}
