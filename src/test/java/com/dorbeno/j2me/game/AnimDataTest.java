package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gfx.ImageSetTest;
import com.dorbeno.j2me.lib.sys.Application;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Runs on the creature sets in src/main/res/raw. */
@RunWith(DeviceRunner.class)
public class AnimDataTest
{
	@Test
	public void animsAreFoundByIdInTheOrderOfTheirIds()
	{
		// Must be set before the image sets load, because resource lookups use it.
		Application.strResourcePackage = "com.elvalia.shark3";
		// Only constructed; onCreate does not run.
		Robolectric.buildActivity(ImageSetTest.App.class).get();
		ImageSet common = new ImageSet("/common.is", false), part3 = new ImageSet("/part3.is", false);
		AnimData.init(new ImageSet[] { common, part3 });
		// the player has 1, 2, 3, 4, 6, 7 and 11: the ones its states wait on, and no 5
		assertEquals(3, AnimData.findAnim(0, 4));
		// Indices follow the ids in ascending order: 7 is the sixth id, so index 5.
		assertEquals(5, AnimData.findAnim(0, 7));
		assertEquals(6, AnimData.findAnim(0, 11));
		assertEquals(-1, AnimData.findAnim(0, 5));
		// Sequences are named "set-id".
		assertSame(common.getImageSequence("0-6"), AnimData.animSets[0][AnimData.findAnim(0, 6)]);
		// a set of the second image set; the genius fires on frame 4 of his shot
		assertSame(part3.getImageSequence("65-9"), AnimData.animSets[65][AnimData.findAnim(65, 9)]);
		assertTrue(AnimData.animSets[65][AnimData.findAnim(65, 9)].numFrames > 4);
		// particle hazards have no anims; a pickup shows one of the ten items a frame
		assertEquals(0, AnimData.animSets[49].length);
		assertEquals(10, AnimData.animSets[23][AnimData.findAnim(23, 1)].numFrames);
	}
}
