/*
 * Checks that SubscribeType.valueOf maps every constant's getValue back to it, and the codes 0, -1
 * and 15 to SUBSCRIBETYPE_not_Defined.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubscribeTypeTest
{
	@Test
	public void everyCodeMapsBackToItsType()
	{
		for (SubscribeType type : SubscribeType.values())
		{
			assertEquals(type, SubscribeType.valueOf(type.getValue()));
		}
		for (int unknown : new int[] {0, -1, 15})
		{
			assertEquals(SubscribeType.SUBSCRIBETYPE_not_Defined, SubscribeType.valueOf(unknown));
		}
	}
}
