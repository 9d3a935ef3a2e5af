/*
 * Checks two helpers under Robolectric: the phone rule accepts exactly eleven digits starting 13,
 * 15 or 18 and refuses spaces, letters, empty and null; md5 gives 32 lowercase hex digits.
 */
package com.talvalia.merryto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void phoneRuleTakesElevenDigitsStartingWith13_15_18() {
		assertTrue(PhoneValidator.isValidPhone("13800000001"));
		assertTrue(PhoneValidator.isValidPhone("15900000003"));
		assertTrue(PhoneValidator.isValidPhone("18612345678"));
		assertFalse(PhoneValidator.isValidPhone("17012345678"));
		assertFalse(PhoneValidator.isValidPhone("23800000001"));
		assertFalse(PhoneValidator.isValidPhone("1380000000"));
		assertFalse(PhoneValidator.isValidPhone("138000000012"));
		assertFalse(PhoneValidator.isValidPhone("1380000000a"));
		assertFalse(PhoneValidator.isValidPhone(" 13800000001"));
		assertFalse(PhoneValidator.isValidPhone(""));
		assertFalse(PhoneValidator.isValidPhone(null));
	}

	@Test
	public void md5IsThirtyTwoHexDigitsWithLeadingZerosKept() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.md5("123456"));
		// This digest starts with two zeros, which a conversion through a number would drop.
		assertEquals("006f52e9102a8d3be2fe5614f42ba989", Md5Utils.md5("168"));
	}
}
