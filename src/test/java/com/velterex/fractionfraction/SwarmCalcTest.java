/*
 * Checks SwarmCalc on the game's fraction questions and on general expressions, equations and
 * systems. Each one is solved by parsing, preparing, setting the flags, then calling runpredict
 * until the solver itself clears its running flag.
 */
package com.velterex.fractionfraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SwarmCalcTest {

    /**
     * Order matters: parsing, then prepare, then the flags. The loop ends only when runpredict
     * sets MENGHITUNG false, which the tests show happens both on a solution and on an error.
     */
    private static SwarmCalc solve(String input, boolean justOneAnswer) {
        SwarmCalc calc = new SwarmCalc();
        calc.parsing(input);
        calc.prepare();
        calc.setJUSTONEANSWER(justOneAnswer);
        calc.setMENGHITUNG(true);
        while (calc.isMENGHITUNG()) calc.runpredict();
        return calc;
    }

    private static double value(String input) {
        // The first result of the first variable. An expression with no variable reports its value
        // under "ans".
        return solve(input, true).getResultValue(0)[0];
    }

    @Test
    public void solvesTheGamesFractionQuestions() {
        assertEquals(5 / 6.0, value("(1/2)+(1/3)"), 1e-6);
        assertEquals(7 / 12.0, value("(5/6)-(1/4)"), 1e-6);
        assertEquals(0.4, value("(2/3)*(3/5)"), 1e-6);
        assertEquals(25 / 24.0, value("(5/6)÷(4/5)"), 1e-6);
        assertEquals(0, value("(1/2)-(1/2)"), 1e-6);
        // Every factor after '/' joins the denominator.
        assertEquals(2 / 45.0, value("2/3*3/5"), 1e-6);
    }

    @Test
    public void parsesEveryForm() {
        // Square and curly brackets group like round ones, ':' divides, and a number before a
        // bracket multiplies it. An equation yields the value of its one variable, so 2x+1=7 gives
        // 3.
        assertEquals(7, value("[1+2]*{2}+1"), 1e-9);
        assertEquals(2, value("8:4"), 1e-9);
        assertEquals(6, value("2(3)"), 1e-9);
        assertEquals(3, value("2x+1=7"), 1e-9);
        assertEquals(-4, value("1-(2+3)"), 1e-9);
        assertEquals(-6, value("2*-(3)"), 1e-9);
        assertEquals(2, value("--2"), 1e-9);
        // '!' is factorial, so 3! - 2 = 4, and '%' is the remainder, so 7 % 3 = 1.
        assertEquals(4, value("3!-2"), 1e-9);
        assertEquals(7, value("2^3-1"), 1e-9);
        assertEquals(4, value("sqrt(16)"), 1e-9);
        assertEquals(1, value("7%3"), 1e-9);
        assertEquals(64, value("(2^2)^3"), 1e-9);
        // The eighth or seventh constant next to '!' or '^' is a value, not a bracket.
        assertEquals(13, value("1+1+1+1+1+1+1+3!"), 1e-9);
        assertEquals(15, value("1+1+1+1+1+1+1+2^3"), 1e-9);
        assertEquals(13, value("1+1+1+1+1+2^3"), 1e-9);
        // A letter other than x can name the variable.
        assertEquals(3, value("2d=6"), 1e-9);

        // Equations split on a newline or on ';', and the results come back indexed x = 0, y = 1.
        SwarmCalc pair = solve("x+y=3\nx-y=1", true);
        assertEquals(2, pair.getResultValue(0)[0], 1e-9);
        assertEquals(1, pair.getResultValue(1)[0], 1e-9);
        assertEquals("y", solve("x+y=3;x-y=1", true).getVariable(1));
        assertEquals("ans", solve("1+1", true).getVariable(0));
    }

    @Test
    public void findsEachSolutionOfAVariable() {
        // With JUSTONEANSWER off, both roots of x^2 = 4 are returned. The test does not rely on
        // their order, so it sorts them first.
        double[] roots = solve("x^2=4", false).getResultValue(0);
        java.util.Arrays.sort(roots);
        assertArrayEquals(new double[]{-2, 2}, roots, 1e-9);

        // A second system on the same solver reports only its own solution.
        SwarmCalc calc = solve("x+1=3", true);
        // JUSTONEANSWER is not set again here and stays true from the first solve.
        calc.parsing("x+1=5");
        calc.prepare();
        calc.setMENGHITUNG(true);
        while (calc.isMENGHITUNG()) calc.runpredict();
        assertArrayEquals(new double[]{4}, calc.getResultValue(0), 1e-9);
    }

    @Test
    public void reportsWhatItCannotSolve() {
        // Each failure ends the run with a message instead of a value. The cases are an open
        // bracket, too few equations for the variables, a solution set with no single value, a
        // square root of a negative, and an equation with no solution that runs past the solver's
        // limit.
        assertEquals("The 0 number of bracket not balanced!", solve("(1+2", true).getErrorMessage());
        assertEquals("Need more/proper equations", solve("x+y=2", true).getErrorMessage());
        assertEquals("Multi solution detected!", solve("x*0=0", false).getErrorMessage());
        assertEquals("Undefined result!", solve("sqrt(-1)", true).getErrorMessage());
        assertEquals("Exceed the limit of calculation!", solve("x=x+1", true).getErrorMessage());
    }
}
