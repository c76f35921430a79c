/*
 * Checks the static helpers of MainSudut: number parsing with a fallback, angle normalising,
 * quadrant lookup, and signed turns between two angles.
 */
package com.velterex.greenfoot;

import static com.velterex.greenfoot.MainSudut.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainSudutTest {

    @Test
    public void parsesNumbersWithAndWithoutADefault() {
        // isInteger returns 0 for text that is not a whole number, or the given default when one
        // is passed. isDouble works the same way, and isAngka accepts exponent notation.
        assertEquals(12, isInteger("12"));
        assertEquals(0, isInteger("1.5"));
        assertEquals(7, isInteger("x", 7));
        assertEquals(3, isInteger("3", 7));
        assertEquals(2.5, isDouble("2.5"), 0);
        assertEquals(0, isDouble("x"), 0);
        assertEquals(1.5, isDouble("x", 1.5), 0);
        assertTrue(isAngka("1e3"));
        assertFalse(isAngka("abc"));
        assertTrue(isBoolean("abc"));
    }

    @Test
    public void normalisesAngles() {
        // norm360 maps into [0, 360) and norm180 into [-180, 180), so 180 itself becomes -180.
        // normBts keeps the sign of its input, giving 10 and -10.
        assertEquals(270, norm360(-90), 0);
        assertEquals(0, norm360(720), 0);
        assertEquals(-170, norm180(190), 0);
        assertEquals(170, norm180(-190), 0);
        assertEquals(-180, norm180(180), 0);
        assertEquals(10, normBts(370, 360), 0);
        assertEquals(-10, normBts(-370, 360), 0);
    }

    @Test
    public void findsTheQuadrant() {
        // Angles are normalised first. So -100 is 260, in quadrant 3; 405 is 45 and 360 is 0, both
        // in quadrant 1; and -200 is 160, in quadrant 2.
        assertEquals(1, getGolongan(45));
        assertEquals(2, getGolongan(135));
        assertEquals(3, getGolongan(200));
        assertEquals(3, getGolongan(-100));
        assertEquals(4, getGolongan(300));
        assertEquals(4, getGolongan(-45));
        assertEquals(1, getGolongan(405));
        assertEquals(1, getGolongan(360));
        assertEquals(2, getGolongan(-200));
    }

    @Test
    public void turnsTheShortAndTheLongWay() {
        // direction gives the short signed turn from the first angle to the second, so 350 to 10
        // is +20. maxDirection goes the other way round, giving -340.
        assertEquals(20, direction(350, 10), 1e-9);
        assertEquals(-20, direction(10, 350), 1e-9);
        assertEquals(-340, maxDirection(350, 10), 1e-9);
        assertEquals(340, maxDirection(10, 350), 1e-9);
    }
}
