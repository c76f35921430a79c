/*
 * Solves a set of equations numerically. parsing turns the text into a flat token list, prepare
 * sizes the candidate table, and each runpredict call does one step of a random search over the
 * unknowns. A step fills seven candidate rows of variable values and scores each row with
 * calculate, which walks the tokens and adds up how far each equation's sides differ. The best row
 * is kept when it lowers the global error. A step whose error falls below mPrecision is a hit: its
 * values go to mSumResult and the search then moves away from them to look for other solutions.
 * runpredict only ever clears MENGHITUNG, so a caller sets it, calls parsing then prepare, and
 * repeats runpredict while it stays set.
 */
package com.velterex.fractionfraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All state is per instance and describes one parsed system at a time; parsing replaces the token
 * and variable lists, and prepare must follow before the search runs.
 */
public class SwarmCalc {

    /**
     * Position in this array is the payload of an operator token (kind 2): 0 '+', 1 '-', 2 '*', 3
     * '/', 4 '%', 5 '^', 6 '(', 7 ')', 8 ',', 9 '!'. calculate, the rewrite passes and the bracket
     * scans test these numbers directly, so the order must not change.
     */
    private static char[] mathoperator = {'+', '-', '*', '/', '%', '^', '(', ')',',','!'};
    /**
     * Position here is the payload of a function token (kind 3) and picks the branch that
     * calculate applies to the bracket after it; names are matched after upper-casing the token.
     */
    private static String mathfunction[] = {"SQRT", "EXP", "SIN", "COS", "TAN", "ASIN", "ACOS", "ATAN","ABS","ROUND","FLOOR","FACTORIAL"};
    /**
     * POW is index 0, the kind 4 payload that the '^' rewrite emits and that calculate turns into
     * Math.pow of the two comma-separated arguments.
     */
    private static String mathfunction2[] = {"POW"};
    private static String mathfunction3[] = {"SIGMA","INTEGRAL"};


    /**
     * 10e-17 equals 1e-16; an error below it counts as a solution, and checkHasil uses it as the
     * tolerance for treating two values as the same solution.
     */
    private static double mPrecision = 10e-17;
    /**
     * runpredict stops with a limit message once NumExperiment, counted since the last hit,
     * reaches a multiple of this.
     */
    private static int TotalExperiment = 50000;


    /**
     * Constants in the order parsed; a kind 0 token holds an index here, and a pending minus is
     * either folded into the constant or stored as a separate -1.0 entry.
     */
    private List<Double> mValue = new ArrayList<Double>();
    /**
     * Unknowns in first-seen order; a kind 1 token holds an index here, and value carries the
     * current best estimate from one runpredict call to the next.
     */
    private List<MathVar> mVariable = new ArrayList<MathVar>();
    /**
     * Flat token list with four ints per token: equation index, side index, kind, payload. Kinds
     * are 0 constant, 1 variable, 2 operator from mathoperator, 3 function from mathfunction, 4
     * POW, and 5 which sets the sigma flag in calculate. Token n occupies n*4 to n*4+3, so every
     * insert or removal moves four entries.
     */
    private List<Integer> mEquations = new ArrayList<Integer>();

    /**
     * Found solutions: each entry pairs a variable index (id) with one value, so a variable can
     * have several entries.
     */
    private List<MathVar> mSumResult = new ArrayList<MathVar>();
    /**
     * Candidate table of seven rows. Row r holds the variable values from r*mMax and that row's
     * summed error at r*mMax+mVariable.size(), where mMax is the variable count plus one.
     */
    private double[] mPredictVal;


    public String ErrorMessage = "";
    public int NumEquations = 0;


    /**
     * Set to -1 by prepare and by any hit that records a new value, then incremented on every hit;
     * reaching 10 stops the search, so ten hits that add nothing new end it.
     */
    private int NumPrediction = 0;
    /**
     * Steps since prepare or since the last hit. While it is 0, the best row replaces the current
     * values even if it is worse; it is also checked against TotalExperiment.
     */
    private int NumExperiment = 0;
    /**
     * Counts hits that recorded a new value for variable 0; more than five is reported as multiple
     * solutions.
     */
    private int CheckMultiSolution = 0;

    /**
     * Search-running flag; runpredict only clears it, so the caller sets it through setMENGHITUNG
     * before looping.
     */
    private boolean MENGHITUNG = false;
    /**
     * When set, the first new value recorded for variable 0 clears MENGHITUNG, so the search ends
     * after one solution.
     */
    private boolean JUSTONEANSWER = false;

    private double InitialRange = 10.0;//initial range of the random search
    /**
     * Current scale for random offsets; each step takes the winning row's offset, and a hit resets
     * it to InitialRange.
     */
    private double Range = 0;
    /**
     * Error of the accepted current values; lower is better, and a value below mPrecision counts
     * as solved.
     */
    private double GlobalError = 0.0d;


    /**
     * Relies on Double.parseDouble, so strings such as "NaN", "Infinity", "1e5" or "2f" also count
     * as numeric; null returns false instead of throwing.
     */
    public static boolean isNumeric(String strNum) {
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Evaluates tokens [mula, akhir) for candidate row no and returns the value of the last side
     * reached. noP and i are the equation and side the range belongs to; a token with another
     * equation or side closes the running side, so nested calls pass the caller's values to avoid
     * a false close. In mode 0, used for the top-level call over all tokens, each closed side is
     * compared with the first side of its equation, and the absolute differences go into the row's
     * error slot. Deeper modes only return values.
     */
    private double calculate(final int mode, final int no, int noP, int i, int mula, int akhir)
    {
        int i2;
        int mMax=mVariable.size()+1;//slots per prediction: one per variable plus the error slot
        double hasil = 0;//sum of the finished terms of the current side
        double total = 0;//numerator of the current term
        double pembagi = 1;//denominator of the current term
        int satuan = 0;//factors already in the numerator
        int satuanBagi = 0;//factors already in the denominator
        boolean kaliDibagi = false;//after '/' the factors go to the denominator
        int operasi = 0;//last operator seen
        // Pending POW payload (kind 4) for the next bracket; -1 means none.
        int posPangkat = -1;
        // Pending sigma payload (kind 5) for the next bracket; -1 means none.
        int posSigma = -1;
        int posFungsi = -1;//pending function index from mathfunction
        // Sides of the current equation closed so far; 0 means the next closed side becomes the
        // reference.
        int jumlahSisi = 0;
        // Sum of |side - first side| for the current equation, moved into the error slot when the
        // equation ends.
        double totError = 0;
        // Value of the first side of the current equation.
        double hasilfirst = 0;

        // Equation whose error is being summed; it starts at 0 to match the first equation.
        int posTergantung = 0;


        // Example x+1=3 with x=1.5: side 0 builds 1.5, '+' adds it to hasil, and 1 becomes the
        // next term. The side 1 token closes side 0 as 2.5, which becomes hasilfirst. The end of
        // the loop adds |3-2.5| = 0.5 to the error slot.
        for(i2 = mula; i2 < akhir; i2++) {
            int eq = mEquations.get(i2 * 4 + 0);
            int side = mEquations.get(i2 * 4 + 1);
            int kind = mEquations.get(i2 * 4 + 2);
            int payload = mEquations.get(i2 * 4 + 3);


            // A change of equation or side closes the previous side; the token that caused it is
            // then processed below as the first token of the new side.
            if (noP != eq || i != side)//a new equation or side begins, close the previous side
            {
                final double part = hasil + total/pembagi;

                //the error of an equation is the difference between its sides
                if(mode==0) {
                    if (jumlahSisi == 0) {
                        hasilfirst = part;
                    } else {
                        totError += Math.abs(part - hasilfirst);
                    }
                    jumlahSisi++;

                    // When the equation number changes, the side just closed was the last one of
                    // the previous equation, so its summed error is flushed to the row's slot
                    // before the counters restart.
                    if (posTergantung != eq) {
                        mPredictVal[no * mMax + mVariable.size()] += totError;
                        posTergantung = eq;
                        jumlahSisi = 0;
                        totError = 0;
                    }
                }


                if(noP != eq ) {
                    noP = eq;
                }
                if(i!=side)
                {
                    i=side;
                }


                // A fresh side starts with an empty sum and an empty term whose denominator is 1.
                hasil = 0;
                total = 0;
                pembagi = 1;
                satuan = 0;
                satuanBagi = 0;
                kaliDibagi = false;
                operasi = 0;
            }


            // Constant factor. The first factor of a term sets the value, and later ones multiply
            // it; while the last operator stored is '%', a later factor applies % with that factor
            // rounded.
            if(kind==0) {
                if(!kaliDibagi) {
                    if(satuan==0) {
                        total = mValue.get(payload);
                        satuan++;
                    } else {
                        if(operasi==4) {
                            total = total % Math.round(mValue.get(payload));
                        }else {//not a modulo, multiply
                            total = total * mValue.get(payload);
                        }
                        satuan++;
                    }
                }else
                {
                    if(satuanBagi==0) {
                        pembagi = mValue.get(payload);
                        satuanBagi++;
                    } else {
                        if(operasi==4) {
                            pembagi = pembagi % Math.round(mValue.get(payload));
                        }else {//not a modulo, multiply
                            pembagi = pembagi * mValue.get(payload);
                        }
                        satuanBagi++;
                    }
                }
            }
            else if(kind==1) {
                // Variable factor, under the same rules as a constant; the value is read from row
                // no of mPredictVal.
                if(!kaliDibagi) {
                    if (satuan == 0) {
                        total = mPredictVal[no * mMax + payload];
                        satuan++;
                    } else {
                        if(operasi==4) {
                            total = total % Math.round(mPredictVal[no * mMax + payload]);
                        }else {
                            total = total * mPredictVal[no * mMax + payload];
                        }
                        satuan++;
                    }
                }else
                {
                    if(satuanBagi==0) {
                        pembagi = mPredictVal[no * mMax + payload];
                        satuanBagi++;
                    } else {
                        if(operasi==4) {
                            pembagi = pembagi % Math.round(mPredictVal[no * mMax + payload]);
                        }else {
                            pembagi = pembagi * mPredictVal[no * mMax + payload];
                        }
                        satuanBagi++;
                    }
                }
            }
            else if(kind==2) {
                // '+' finishes the term: its quotient is added to the sum and a new term starts.
                // '-' never arrives here, because parsing stores a minus as '+', -1, '*'.
                if(payload==0) {
                    operasi = payload;
                    hasil = hasil + total/pembagi;
                    total = 0;
                    pembagi = 1;
                    kaliDibagi = false;
                    satuan = 0;
                    satuanBagi = 0;
                } else if(payload==3) {
                    operasi = payload;
                    kaliDibagi = true;
                }else if(payload==6)
                {
                    //cari posisi tutup kurung tanpa di dalamnya ada kurung lain,, yang paling sederhana atau yang terlipat paling dalam


                    final int i3 = getNextKurung(i2+1,akhir);

                    // i3 is the matching ')'. The bracket's value comes from recursive calls with
                    // mode+1, so those calls add nothing to the error slot.
                    double nilai;
                    // POW(a,b) is split at the top-level comma and the first part is raised to the
                    // second; for example, POW(2,3) gives n1=2, n2=3 and 8.
                    if(posPangkat>=0) {
                        //harus ada koma
                        int i4 = getNextKoma(i2+1,i3);
                        final double n1 = calculate(mode + 1,no, noP, i,i2+1, i4);
                        final double n2 = calculate(mode + 1,no, noP, i,i4+1, i3);
                        if(posPangkat==0) {
                            nilai = Math.pow(n1, n2);
                        } else {
                            nilai = 0;
                        }
                    } else
                    if(posSigma>=0) {
                        //harus ada 3 koma sigma(x,begin,end)

                        int i4 = getNextKoma(i2+1,i3);
                        calculate(mode + 1, no, noP, i,i2+1, i4);

                        int i44=i4;
                        i4 = getNextKoma(i44+1,i3);
                        calculate(mode + 1, no, noP, i,i44+1, i4);

                        int i45=i4;
                        i4 = getNextKoma(i45+1,i3);
                        calculate(mode + 1, no, noP, i,i45+1, i4);

                        nilai = 0;
                    }
                    else {
                        // Plain bracket: its inside is evaluated as one expression.
                        nilai = calculate(mode + 1, no, noP, i,i2+1, i3);
                    }

                    //apply the pending function to the bracket value
                    if(posFungsi>=0) {
                        if(posFungsi==0) {
                            nilai = Math.sqrt(nilai);
                        } else if(posFungsi==1) {
                            nilai = Math.exp(nilai);
                        } else if(posFungsi==2) {
                            nilai = Math.sin(nilai);
                        } else if(posFungsi==3) {
                            nilai = Math.cos(nilai);
                        } else if(posFungsi==4) {
                            nilai = Math.tan(nilai);
                        } else if(posFungsi==5) {
                            nilai = Math.asin(nilai);
                        } else if(posFungsi==6) {
                            nilai = Math.acos(nilai);
                        } else if(posFungsi==7) {
                            nilai = Math.atan(nilai);
                        } else if(posFungsi==8) {
                            nilai = Math.abs(nilai);
                        } else if(posFungsi==9) {
                            nilai = Math.round(nilai);
                        } else if(posFungsi==10) {
                            nilai = Math.floor(nilai);
                        } else if(posFungsi==11)
                        {
                            // Multiplies nilai by itself minus 1 while it stays above 1: 4 gives
                            // 4*3*2 = 24, 2.5 gives 2.5*1.5 = 3.75, and any value up to 1 gives 1.
                            double fakto = 1;
                            while(nilai>1)
                            {
                                fakto=fakto*nilai;
                                nilai--;
                            }
                            nilai=fakto;
                        }
                    }

                    // The bracket's value then joins the term as one factor, under the same
                    // numerator, denominator and modulo rules as a constant.
                    if(!kaliDibagi) {
                        if(satuan==0) {
                            total=nilai;
                            satuan++;
                        }
                        else
                        {
                            if(operasi==4) {
                                total = total % Math.round(nilai);
                            }else {
                                total = total * nilai;
                            }
                            satuan++;
                        }
                    }else {
                        if(satuanBagi==0) {
                            pembagi=nilai;
                            satuanBagi++;
                        }
                        else
                        {
                            if(operasi==4) {
                                pembagi = pembagi % Math.round(nilai);
                            }else {
                                pembagi = pembagi * nilai;
                            }
                            satuanBagi++;
                        }
                    }

                    // Jump to the closing bracket; the loop's increment then moves past it, so the
                    // inner tokens are not read a second time.
                    i2=i3;

                    // Pending function and POW flags are cleared so they apply only to this
                    // bracket.
                    posSigma=-1;
                    posFungsi=-1;
                    posPangkat=-1;
                    operasi = payload;

                }else {
                    // Other operators only record themselves. '*' needs no action because the next
                    // factor multiplies by default, and a stored 4 makes the next factor a modulo.
                    operasi = payload;
                }
            }
            else if(kind==3)
            {
                // A function token is remembered until the next bracket has been evaluated.
                posFungsi = payload;

            }
            else if(kind==4)
            {
                posPangkat = payload;
            }else if(kind==5)
            {
                posSigma = payload;
            }
        }



        // Close the last side. In mode 0 its difference from the first side is added here, so the
        // last equation's error is flushed even though no later equation follows.
        final double part = hasil + total/pembagi;

        if(mode==0) {
            if(jumlahSisi != 0)
            {
                totError += Math.abs(part - hasilfirst);
            }
            mPredictVal[no * mMax + mVariable.size()] += totError;
        }



        // At deeper modes this is the value of the bracket or argument range.
        return part;
    }


    /**
     * Emits tokens for a name on side noindex of equation nopers. A function name becomes a kind 3
     * token; anything else becomes a kind 1 token for a known variable, or for a new one starting
     * at 0.0. A pending minus (dikaliminus1) is emitted first as -1 '*', with '+' before it when
     * the name follows ')' or when nomor is above 0. Without a minus, a name right after ')' gets
     * an implicit '*', so "(a)b" reads as (a)*b.
     */
    private void setNewVariable(int nopers,int noindex, String text,int nomor, boolean dikaliminus1)
    {

       boolean ketemu = false;

        if(dikaliminus1) {
            if (mEquations.size()>0 && noindex==mEquations.get(mEquations.size()-3) && mEquations.get(mEquations.size()-2)==2 && mEquations.get(mEquations.size()-1)==7) {
                mEquations.add(nopers);
                mEquations.add(noindex);
                mEquations.add(2);
                mEquations.add(0);
            }
            if(nomor>0) {
                mEquations.add(nopers);
                mEquations.add(noindex);
                mEquations.add(2);
                mEquations.add(0);
            }

            mValue.add(-1.0);
            mEquations.add( nopers);
            mEquations.add( noindex);
            mEquations.add( 0);
            mEquations.add( mValue.size() - 1);
            mEquations.add(nopers);
            mEquations.add(noindex);
            mEquations.add(2);
            mEquations.add(2);
        }
        else if (mEquations.size()>0 && noindex==mEquations.get(mEquations.size()-3) && mEquations.get(mEquations.size()-2)==2 && mEquations.get(mEquations.size()-1)==7) {
            mEquations.add(nopers);
            mEquations.add(noindex);
            mEquations.add(2);
            mEquations.add(2);
        }


        // Function names match case-insensitively, so "sin" and "SIN" both give payload 2.
        for (int aa = 0; aa < mathfunction.length; aa++) {
            if (text.toUpperCase().equals(mathfunction[aa])) {

                mEquations.add(  nopers);
                mEquations.add(  noindex);
                mEquations.add(  3);
                mEquations.add(  aa);
                ketemu = true;
                break;
            }
        }
        if (ketemu) {
            return;
        }


        // Variable names are compared case-sensitively, so "x" and "X" are two different unknowns.
        for(int ii=0;ii< mVariable.size();ii++)
        {
            if( mVariable.get(ii).name.equals(text))
            {
                ketemu=true;

                mEquations.add( nopers);
                mEquations.add( noindex);
                mEquations.add( 1);
                mEquations.add( ii);

                break;
            }
        }
        if (!ketemu) {
            // A new unknown starts at 0.0; on the first step after prepare, runpredict starts a
            // zero value at 1.0 instead.
            mVariable.add(new MathVar(text,0.0));

            mEquations.add(  nopers);
            mEquations.add(  noindex);
            mEquations.add(  1);
            mEquations.add(  mVariable.size() - 1);
        }
    }

    /**
     * Handles a multi-char token such as "2x" or "3.5sin". Leading digits become a constant
     * followed by '*', and the rest becomes a name. An 'f', 'F', 'd' or 'D' ends the numeric part
     * explicitly, since "2f" or "2d" is numeric to Double.parseDouble.
     */
    private void parsetext(int nopers,int noindex, String input, int nomor, boolean dikaliminus1)//splits a token into numbers and a trailing variable or function name
    {
        // Characters gathered so far; the text is emptied when a constant is emitted, and it then
        // gathers the name.
        String intex = "";

        for(int a=0;a<input.length();a++)
        {
            String text=input.charAt(a)+"";
            if(text.matches("[fFdD]") && !intex.isEmpty() && isNumeric(intex))
            {
                mValue.add(dikaliminus1 ? Double.parseDouble(intex)*(-1) :Double.parseDouble(intex));
                mEquations.add( nopers);
                mEquations.add( noindex);
                mEquations.add( 0);
                mEquations.add( mValue.size() - 1);
                mEquations.add(nopers);
                mEquations.add(noindex);
                mEquations.add(2);
                mEquations.add(2);

                if(dikaliminus1) dikaliminus1=false;
                intex = "";
            }
            else if (a==0){
                // A token that starts with a non-digit is one name or function as a whole, for
                // example "sin" or "x2".
                if(!isNumeric(text))
                {
                    setNewVariable(nopers, noindex, input, nomor, dikaliminus1);
                    return;
                }
            } else
                if(!intex.isEmpty() && isNumeric(intex) && !isNumeric(intex+text))//a number followed by a name means multiplication
            {
                // Example "2x": at 'x', "2" is numeric but "2x" is not, so 2 and '*' are emitted
                // and "x" goes on as the name. The minus is spent on the first constant, so the
                // name is not negated a second time.
                try{
                    mValue.add(dikaliminus1 ? Double.parseDouble(intex)*(-1) :Double.parseDouble(intex));
                mEquations.add( nopers);
                mEquations.add( noindex);
                mEquations.add( 0);
                mEquations.add( mValue.size() - 1);
                mEquations.add(nopers);
                mEquations.add(noindex);
                mEquations.add(2);
                mEquations.add(2);
                }catch(NumberFormatException nfe)
                {
                    ErrorMessage="Invalid "+intex;
                    return;
                }catch (NullPointerException nfe) {
                    ErrorMessage= "Invalid " + intex;
                    return;
                }

                if(dikaliminus1) dikaliminus1=false;
                intex = "";
            }

            intex += text;
        }

        // Whatever text is left, normally the trailing name, goes to setNewVariable.
        if(intex.isEmpty()== false)
        {
            setNewVariable(nopers,noindex,intex,nomor,dikaliminus1);
        }

    }

    /**
     * Turns the input into tokens in mEquations, replacing all previous lists. Equations are split
     * on ';' or line breaks and sides on '='. Each side is cut into operator and operand tokens,
     * then two passes rewrite a! as FACTORIAL(a) and a^b as POW(a,b), so calculate only needs
     * prefix forms. Problems found are reported in ErrorMessage.
     */
    public void parsing(String input)
    {

        // Only an exact empty string returns here, checked before trimming, and the previous parse
        // then stays in place.
        if(input.isEmpty()==true)
        {
            return;
        }
        input = input.trim();
        // All bracket kinds become round brackets, and '÷' and ':' become '/', so the tokenizer
        // sees a single bracket style and a single division sign.
        input = input.replace("[","(");
        input = input.replace("]",")");
        input = input.replace("{","(");
        input = input.replace("}",")");
        input = input.replace("÷", "/");
        input = input.replace(":", "/");
        input = input.replace(" ","");



        // Fresh lists drop the previous parse; mPredictVal is left alone and is resized by
        // prepare.
        mValue = new ArrayList<Double>();
        mVariable = new ArrayList<MathVar>();
        mEquations = new ArrayList<Integer>();
        mSumResult = new ArrayList<MathVar>();
        ErrorMessage="";
        GlobalError =0;
        NumEquations=0;

        // NumEquations counts every piece of this split, so an empty piece between two separators
        // still counts.
        String[] per = input.split("[;\\n\\r]");
        int i = 0;

        NumEquations=per.length;

        while(i < per.length)
        {
            // An expression with no '=' gets "=ans", so "2+3" becomes 2+3=ans and the search
            // solves for a new unknown named ans.
            if(per[i].contains("=")==false) {
                per[i] = per[i]+"=ans";
            }


            boolean negatif = false;//true while a minus sign waits for the next value
            // split drops trailing empty strings, so "x-4=" yields a single side; such equations
            // get a zero second side below.
            String[] sides = per[i].split("[=]");

            int side=0;
            for (String  sideText: sides) {
                // Splits before and after each of - + * % ! ^ / backslash ( ), keeping operators
                // as separate tokens; "2x+sin(y)" becomes "2x", "+", "sin", "(", "y", ")".
                String[] tokens = sideText.split("(?<=[-+*%!^/\\\\(\\)])|(?=[-+*%!^/\\\\(\\)])");

                // li counts operand tokens since the last operator. An operator sets it to -1 and
                // the end of the loop adds 1, so it is 0 right after an operator and above 0 after
                // a value.
                int li = 0;
                int buka = 0, tutup = 0;
                for (String token : tokens) {

                    // A token with 'f', 'F', 'd' or 'D' is sent to parsetext even if it is numeric,
                    // so "2f" or "2d" is read as 2 times a name.
                    if(!token.matches(".*[fFdD].*") && isNumeric(token)) {
                     try{

                     // A number right after ')' on this side gets an implicit '*', or '+' if a
                     // minus is pending, so "(a)2" reads as (a)*2.
                     if( this.mEquations.size() > 0 && side == mEquations.get(mEquations.size() - 3) && (mEquations.get(mEquations.size() - 2) == 2 && mEquations.get(mEquations.size() - 1) == 7)) {//a number right after a closing bracket

                         if(!negatif) {
                             mEquations.add(i);
                             mEquations.add(side);
                             mEquations.add(2);
                             mEquations.add(2);
                         }else
                         {
                             mEquations.add(i);
                             mEquations.add(side);
                             mEquations.add(2);
                             mEquations.add(0);
                         }
                     }

                        // A pending minus is folded into the constant itself, so "2-3" is stored
                        // as 2 + (-3) with no extra -1 factor.
                        mValue.add(negatif ? Double.parseDouble(token)*(-1) :Double.parseDouble(token));
                        mEquations.add( i);
                        mEquations.add( side);
                        mEquations.add( 0);
                        mEquations.add( mValue.size() - 1);

                        if(negatif) negatif=false;
                     }catch(NumberFormatException nfe)
                        {

                        }catch (NullPointerException nfe) {


                        }
                    }
                    else if (token.length() == 1) {
                        // Bracket counts are compared only once the side has ended.
                        if (token.charAt(0) == '(') {
                            buka++;
                        } else if (token.charAt(0) == ')') {
                            tutup++;
                        }

                        boolean ketemu = false;
                        for (int aa = 0; aa < mathoperator.length; aa++) {

                            if (token.charAt(0) == mathoperator[aa]) {
                                // A '(' right after an operand (li above 0) whose last token is
                                // below kind 3 gets an implicit '*', so "2(x+1)" reads as 2*(x+1).
                                // After a function or POW token no '*' is added, so "sin(x)" stays
                                // a call.
                                if(aa==6 && li>0 && mEquations.size()>0 && (mEquations.get(mEquations.size()-2)<3))
                                {
                                    mEquations.add( i);
                                    mEquations.add( side);
                                    mEquations.add( 2);
                                    mEquations.add( 2);

                                }

                                // A minus is stored as "+ -1 *", so it works through sums of
                                // terms. A second minus in a row, or a bracket after a minus,
                                // first emits the -1 factor, so "--" multiplies by -1 twice and
                                // "-(a+b)" negates the whole bracket.
                                if(negatif==true && (aa==1 || aa==6))
                                {
                                    mValue.add(-1.0);
                                    mEquations.add( i);
                                    mEquations.add( side);
                                    mEquations.add( 0);
                                    mEquations.add( mValue.size() - 1);
                                    mEquations.add(i);
                                    mEquations.add(side);
                                    mEquations.add(2);
                                    mEquations.add(2);
                                    negatif=false;
                                }
                                if(aa==1)//kurang
                                {
                                    // A minus after a value, ')' or '!' starts a new term.
                                    if(li>0 || (mEquations.size()>0 && side==mEquations.get(mEquations.size()-3) && mEquations.get(mEquations.size()-2)==2 && (mEquations.get(mEquations.size()-1)==7 || mEquations.get(mEquations.size()-1)==9)))
                                    {
                                        mEquations.add( i);
                                        mEquations.add( side);
                                        mEquations.add( 2);
                                        mEquations.add( 0);
                                    }
                                    // The minus waits for the next operand, which takes it either
                                    // as a negative constant or as a -1 factor.
                                    negatif=true;
                                } else {
                                    // Every other operator is stored with its index as payload,
                                    // including '^' and '!', which the rewrite passes below
                                    // replace.
                                    mEquations.add( i);
                                    mEquations.add( side);
                                    mEquations.add( 2);
                                    mEquations.add( aa);
                                }
                                ketemu = true;
                                break;
                            }

                        }

                        if(ketemu) {
                            // li=-1 plus the increment below leaves li at 0 after an operator.
                            li=-1;
                        } else {
                            // A single non-operator character such as "x" is a name; single digits
                            // were already taken as numbers above.
                            setNewVariable(i,side,token,li,negatif);
                            if(negatif) negatif=false;
                        }
                    }
                    else {
                        // Longer tokens that mix digits and letters, or that contain f, F, d or D,
                        // are split up by parsetext.
                        parsetext(i,side,token,li,negatif);
                        if(negatif) negatif=false;
                    }
                    li++;
                }
                // The message records only the side index, and parsing continues.
                if(tutup!=buka)
                {
                    ErrorMessage="The "+side+" number of bracket not balanced!";
                }
                side++;
            }




            if(side == 1)//pembantu hasil agar dihitung juga
            {
                // The added constant 0 becomes side 1, so "x*x-4=" is solved as x*x-4 = 0.
                mValue.add(0.0);
                    mEquations.add( i);
                    mEquations.add( side);
                    mEquations.add( 0);
                    mEquations.add( mValue.size() - 1);
            }
            i++;
        }

        // Each unknown, ans included, needs at least one equation; this only sets a message, and
        // the search can still run.
        if(NumEquations<mVariable.size()) {
            ErrorMessage="Need more/proper equations";
        }

        // First rewrite pass: each '!' and its operand become FACTORIAL ( operand ). The list size
        // is reread every round because each rewrite adds two tokens.
        for (int k1 = 0; k1 < mEquations.size()/4; k1++) {
            int k = k1 * 4;
            final int side = mEquations.get(k + 1);
            final int kind = mEquations.get(k + 2);
            final int payload = mEquations.get(k + 3);


            int z1;//backward

            if (kind == 2) {
                if(payload==9)//rewrite a! as FACTORIAL(a)
                {
                    z1 = k1-1;
                    List<Integer> mEquations2;
                    // The operand ends just before '!'. After ')' it starts at the matching '('
                    // (or at the function token before it); otherwise it starts at the first token
                    // of the operand run back to the previous operator.
                    if(z1>=0) {
                        if (mEquations.get(z1 * 4 + 2) == 2) {
                            z1=getBeforeKurung(0,z1-1);
                        } else if (mEquations.get(z1 * 4 + 2) == 2 && mEquations.get(z1 * 4 + 3) == 7) {
                            z1=getBeforeKurung(0,z1-1);
                        }else {
                            z1=getBeforePlus(side,0,z1);
                        }
                    }
                    // The operand tokens, four ints each, are copied before they are removed.
                    mEquations2 = new ArrayList<Integer>();
                    for(int i22=z1;i22<k1;i22++) {
                        mEquations2.add(  mEquations.get(i22*4 + 0));
                        mEquations2.add(  mEquations.get(i22 * 4 + 1));
                        mEquations2.add(  mEquations.get(i22 * 4 + 2));
                        mEquations2.add(  mEquations.get(i22 * 4 + 3));
                    }

                    // The equation and side of the operand's first token label the inserted
                    // tokens.
                    final int i20=mEquations.get(z1*4+0);

                    final int i21=mEquations.get(z1*4+1);

                    // Removes tokens from k1 down to z1, the '!' included; within each token the
                    // highest entry goes first, so the lower indices stay valid.
                    for(int i22=k1;i22>=z1;i22--)
                    {
                        mEquations.remove((i22 * 4 + 3));
                        mEquations.remove((i22 * 4 + 2));
                        mEquations.remove((i22 * 4 + 1));
                        mEquations.remove((i22 * 4 + 0));
                    }


                    // Every insert goes to the same index z1*4 and pushes earlier inserts to the
                    // right. The pieces are therefore added in reverse: ')' first, then the
                    // operand backwards, then '(' and finally FACTORIAL. Example: x ! becomes
                    // FACTORIAL ( x ).
                    mEquations.add(z1*4,7);
                    mEquations.add(z1*4,2);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);

                    for(int i22=mEquations2.size()-1;i22>=0;i22--)
                    {
                        mEquations.add(z1*4,mEquations2.get(i22));
                    }


                    mEquations.add(z1*4,6);
                    mEquations.add(z1*4,2);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);

                    mEquations.add(z1*4,11);
                    mEquations.add(z1*4,3);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);
                }
            }
        }



        // Second pass, run after the factorials: each '^' with its base and exponent becomes POW (
        // base , exponent ).
        for (int k1 = 0; k1 < mEquations.size()/4; k1++) {
            int k = k1 * 4;
            final int side = mEquations.get(k + 1);
            final int kind = mEquations.get(k + 2);
            final int payload = mEquations.get(k + 3);


            int z1;//backward
            int z2;//forward

            if (kind == 2) {
                if(payload==5)//rewrite a^b as POW(a,b)
                {
                    z1 = k1-1;
                    z2 = k1+1;

                    List<Integer> mEquations2;
                    List<Integer> mEquations4 = new ArrayList<Integer>();
                    // The base is found by the same rule as a factorial's operand.
                    if(z1>=0) {
                        if (mEquations.get(z1 * 4 + 2) == 2) {
                            z1 = getBeforeKurung(0, z1 - 1);
                        } else if (mEquations.get(z1 * 4 + 2) == 2 && mEquations.get(z1 * 4 + 3) == 7) {
                            z1 = getBeforeKurung(0, z1 - 1);
                        }else {
                            z1=getBeforePlus(side,0,z1);
                        }
                    }
                    mEquations2 = new ArrayList<Integer>();
                    for(int i22=z1;i22<k1;i22++) {
                        mEquations2.add(  mEquations.get(i22*4 + 0));
                        mEquations2.add(  mEquations.get(i22 * 4 + 1));
                        mEquations2.add(  mEquations.get(i22 * 4 + 2));
                        mEquations2.add(  mEquations.get(i22 * 4 + 3));
                    }

                    //after ^
                    if(z2<mEquations.size()-1) {
                        if (mEquations.get(z2 * 4 + 2) == 2) {
                            z2 = getNextKurung(z2+1, mEquations.size()/4);
                        } else if (mEquations.get(z2 * 4 + 2) == 2 && mEquations.get(z2 * 4 + 3) == 6) {
                            z2 = getNextKurung(z2+1, mEquations.size()/4);
                        } else {
                            z2=getNextPlus(side,z2,mEquations.size()/4);
                        }
                        for(int i22=k1+1;i22<=z2;i22++) {
                            mEquations4.add(  mEquations.get(i22*4 + 0));
                            mEquations4.add(  mEquations.get(i22 * 4 + 1));
                            mEquations4.add(  mEquations.get(i22 * 4 + 2));
                            mEquations4.add(  mEquations.get(i22 * 4 + 3));
                        }
                    }


                    final int i20=mEquations.get(z1*4+0);

                    final int i21=mEquations.get(z1*4+1);

                    // Removes the exponent, the '^' and the base, from z2 back to z1.
                    for(int i22=z2;i22>=z1;i22--)
                    {
                        mEquations.remove((i22 * 4 + 3));
                        mEquations.remove((i22 * 4 + 2));
                        mEquations.remove((i22 * 4 + 1));
                        mEquations.remove((i22 * 4 + 0));
                    }


                    // Built back to front at z1*4, as in the factorial pass: ')', exponent, ','
                    // (payload 8), base, '(' and the POW token (kind 4, payload 0). Example: x ^ 2
                    // becomes POW ( x , 2 ).
                    mEquations.add(z1*4,7);
                    mEquations.add(z1*4,2);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);

                    //exponent
                    for (int i22 = mEquations4.size() - 1; i22 >= 0; i22--) {
                        mEquations.add(z1 * 4, mEquations4.get(i22));
                    }

                    mEquations.add(z1*4,8);
                    mEquations.add(z1*4,2);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);

                    //base
                    for(int i22=mEquations2.size()-1;i22>=0;i22--)
                    {
                        mEquations.add(z1*4,mEquations2.get(i22));
                    }



                    mEquations.add(z1*4,6);
                    mEquations.add(z1*4,2);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);

                    mEquations.add(z1*4,0);
                    mEquations.add(z1*4,4);
                    mEquations.add(z1*4,i21);
                    mEquations.add(z1*4,i20);

                }
            }
        }

    }


    /**
     * Sizes the candidate table to seven rows of (variables + 1) slots and resets the counters and
     * Range. It must follow parsing, since calculate indexes rows by the current variable count;
     * variable values and mSumResult are not cleared here.
     */
    public void prepare()
    {
        mPredictVal = new double[(mVariable.size()+1)*7];
        NumPrediction=-1;
        NumExperiment=0;
        CheckMultiSolution=0;
        Range=InitialRange;
    }

    /**
     * Reports whether variable no already has a recorded value within mPrecision of nilai; used to
     * skip duplicates and to push the search away from known answers.
     */
    private boolean checkHasil(int no,double nilai)
    {
        boolean cek=false;
        for(int i=0;i<mSumResult.size();i++) {
            if( mSumResult.get(i).id==no && Math.abs(mSumResult.get(i).value - nilai) <= mPrecision) {
                cek=true;
                break;
            }
        }

        return cek;
    }

    /**
     * One search step: builds seven candidate rows around the current values, scores them with
     * calculate and moves the best to row 0. Row 0 is adopted if it beats GlobalError, and always
     * on the first step after prepare or a hit. A hit records new values and resets the step
     * count. MENGHITUNG is cleared when a limit is reached, and the current best is then stored as
     * the answer if none was found.
     */
    public void runpredict()
    {
        Random rnd = new Random();

        int mMax=mVariable.size()+1;
        int CountPos=mPredictVal.length/mMax;
        double[] mRange = new double[CountPos];

        for(int i2=0;i2<CountPos;i2++) {

            // Each row gets its own offset scale: 1.5*Range times a random factor in [0,1) times
            // 10^k for k in -2..1; with chance 3 in 5 the scale is InitialRange instead.
            double OFFSET=rnd.nextDouble() * 1.5 * Range * Math.pow(10, rnd.nextInt(4)-2);

            if(rnd.nextInt(5)<3) OFFSET=InitialRange;

            // The scale is kept per row so the winning row's scale becomes the next Range.
            mRange[i2]=OFFSET;

            for(int i=0;i<mMax;i++)
            {
                if(i<mMax-1) {
                    // Row 0 holds the current values, so the accepted point is scored again each
                    // step.
                    if(i2==0)
                    {

                        // The shift lies in [-r*OFFSET, r*OFFSET) with r from 0 to 49, and it
                        // changes the stored variable itself; r = 0 leaves the value where it is.
                        if(checkHasil(i,mVariable.get(i).value)) {
                            int r = rnd.nextInt(50);
                            mVariable.get(i).value += -r * OFFSET + 2 * r * OFFSET * rnd.nextDouble();//untuk menghindari menemukan hasil yang itu itu saja kembali
                        }

                        // When NumPrediction and NumExperiment are both at most 0, as right after
                        // prepare, a zero value starts at 1.0.
                        if (NumPrediction<=0 && NumExperiment<=0)
                            mPredictVal[mMax * i2 + i] = mVariable.get(i).value!=0?mVariable.get(i).value:1.0;
                        else
                            mPredictVal[mMax * i2 + i]=mVariable.get(i).value;
                    }
                    else if(i2<5 && i2>=1) {
                        // Rows 1 to 4 try the current values rounded at a random scale of 0.01,
                        // 0.1, 1 or 10.
                        double skala = Math.pow(10, rnd.nextInt(4)-2);
                        // Rounds to a grid of 1/skala. With skala=0.01, 1234.5 becomes 1200.0; with
                        // skala=10, 1.234 becomes 1.2.
                        mPredictVal[mMax * i2 + i]= (int) Math.round(mVariable.get(i).value*skala)/skala;//rounded candidate
                    }
                    else
                    {
                        // Rows 5 and 6 sample uniformly in [v-OFFSET, v+OFFSET); on odd steps,
                        // with chance 3 in 5, v is negated first so that values of opposite sign
                        // are also tried.
                        int positif=NumExperiment%2==1 && rnd.nextInt(5)<3?-1:1;
                        mPredictVal[mMax * i2 + i]=positif*mVariable.get(i).value-OFFSET+2*OFFSET*rnd.nextDouble();
                    }
                } else
                {
                    // The error slot is zeroed because calculate adds to it.
                    mPredictVal[mMax * i2 + i]=0;
                }
            }
        }



        for(int i2=0;i2<mPredictVal.length/mMax;i2++) {
            // Top-level call: mode 0, row i2, starting at equation 0 side 0, over all tokens.
            calculate(0,i2, 0,0, 0, mEquations.size()/4);

        }


        //move the prediction with the smallest error to the front
        for(int i=0;i<1;i++) {
            // A single pass with i fixed at 0 swaps any better row into row 0, together with its
            // offset; row 0 ends with the smallest error, and the other rows stay unsorted.
            for(int j=i+1;j<mPredictVal.length/mMax;j++) {
                double id1=mPredictVal[mMax*i+mVariable.size()];
                double id2=mPredictVal[mMax*j+mVariable.size()];
                if(id1>id2) {

                    for(int i2=0;i2<mMax;i2++) {


                        double d=mPredictVal[mMax * i + i2 ];
                        mPredictVal[mMax * i + i2 ]=mPredictVal[mMax * j + i2 ];
                        mPredictVal[mMax * j + i2 ]=d;


                    }

                    double d=mRange[i];
                    mRange[i]=mRange[j];
                    mRange[j]=d;
                }
            }
        }

        // The next step searches at the winning row's scale.
        Range=mRange[0];

        // NumExperiment is 0 right after prepare or a hit, so row 0 is taken as it is, even with a
        // higher error.
        if (NumExperiment==0) {
            for (int i = 0; i < mMax; i++) {
                if (i < mMax - 1) {
                    mVariable.get(i).value = mPredictVal[mMax * 0 + i];
                }
                else
                {
                    GlobalError = mPredictVal[mMax * 0 + i];
                }
            }
        }
        else   {
            // Later steps keep the current values unless row 0 lowers the error; a NaN error never
            // compares lower, so it is not adopted here.
            if(mPredictVal[mMax*0+mVariable.size()]<GlobalError) {
                for (int i = 0; i < mMax; i++) {
                    if (i < mMax - 1) {
                        mVariable.get(i).value = mPredictVal[mMax * 0 + i];
                    }
                    else
                    {
                        GlobalError = mPredictVal[mMax * 0 + i];
                    }
                }

            }
        }

        // Hit: each variable's new value is recorded, and only a new value of variable 0 counts
        // toward CheckMultiSolution and JUSTONEANSWER.
        if (GlobalError < mPrecision) {

            Range= InitialRange;

            for (int i = 0; i < mVariable.size(); i++) {
                if(checkHasil(i,mPredictVal[mMax * 0 + i])==false) {
                    MathVar mv = new MathVar(i, mPredictVal[mMax * 0 + i]);
                    mSumResult.add(mv);
                    if(i==0) {
                        if(JUSTONEANSWER==true) MENGHITUNG=false;
                        CheckMultiSolution++;
                    }
                    NumPrediction=-1;
                }
            }

            if(CheckMultiSolution>5) {
                MENGHITUNG = false;
                ErrorMessage = "Multi solution detected!";
            }
            // -1 plus the increment below gives 0, so the next step takes row 0 unconditionally.
            NumExperiment=-1;

            // NumPrediction is 0 after a hit that recorded something new and counts up on hits
            // that did not; the tenth such hit stops the search.
            NumPrediction++;
            if(NumPrediction==10) MENGHITUNG=false;
        }
        NumExperiment++;

        // With TotalExperiment at 50000, steps 50000, 100000 and so on since the last hit end the
        // search, and the best point so far is stored as the answer if nothing was recorded.
        if(NumExperiment>5 && NumExperiment%TotalExperiment==0) {
            MENGHITUNG = false;

            if(mSumResult.size()==0) {
                for (int i = 0; i < mVariable.size(); i++) {
                    MathVar mv = new MathVar(i, mPredictVal[mMax * 0 + i]);
                    mSumResult.add(mv);
                }
            }
            // A NaN error means some expression had no real value at the best point, for example
            // SQRT of a negative number.
            if(Double.isNaN(GlobalError)) {
                ErrorMessage = "Undefined result!";
            }else {
                ErrorMessage = "Exceed the limit of calculation!";
            }
        } else
        if(MENGHITUNG==false) {
            // Stopped by this step or by the caller: at least the current best point is given as a
            // result.
            if(mSumResult.size()==0) {
                for (int i = 0; i < mVariable.size(); i++) {
                    MathVar mv = new MathVar(i, mPredictVal[mMax * 0 + i]);
                    mSumResult.add(mv);
                }
            }

            if(Double.isNaN(GlobalError)) {
                ErrorMessage = "Undefined result!";
            }
        }
    }

    /**
     * Returns the index of the first ',' token in [ii, akhir) outside nested brackets, or akhir if
     * none, so an inner POW's comma is skipped.
     */
    private int getNextKoma(int ii,int akhir)
    {
        int lk=0;
        for( int i=ii;i<akhir;i++){
            int kind = mEquations.get(i * 4 + 2);
            final int payload = mEquations.get(i * 4 + 3);

            if( kind==2 && payload==6) lk++;
            else if( kind==2 && payload==7) lk--;
            else if( kind==2 && payload==8 && lk==0)
            {
                return i;
            }
        }


        return akhir;
    }

    /**
     * Returns the last token of the operand run that starts at ii: the index before the first
     * operator or change to a side other than noI, or akhir-1 if the run reaches akhir.
     */
    private int getNextPlus(int noI,int ii,int akhir)
    {
        for( int i=ii;i<akhir;i++){
            final int side = mEquations.get(i * 4 + 1);
            int kind = mEquations.get(i * 4 + 2);

            if( kind==2)
            {
                return i-1;
            }
            if(noI!=side) return i-1;
        }

        return akhir-1;
    }

    /**
     * Mirror of getNextPlus: scans back from akhir and returns the token after the nearest
     * operator or side change, or ii if none is met.
     */
    private int getBeforePlus(int noI,int ii,int akhir)
    {
        for( int i=akhir;i>=ii;i--){
            final int side = mEquations.get(i * 4 + 1);
            int kind = mEquations.get(i * 4 + 2);

            if( kind==2)
            {
                return i+1;
            }

            if(noI!=side) return i+1;
        }


        return ii;
    }


    /**
     * Returns the ')' closing a bracket opened just before ii, skipping nested pairs, or akhir if
     * none is found. Example: for ( a ( b ) ) with ii at a, the inner pair raises and then lowers
     * the depth, and the final ')' is returned.
     */
    private int getNextKurung(int ii,int akhir)
    {
        int lk=0;
        for( int i=ii;i<akhir;i++){
            int kind = mEquations.get(i * 4 + 2);
            final int payload = mEquations.get(i * 4 + 3);

            if(kind==2) {
                if (payload == 6) {//kurung (
                    lk++;
                } else if (payload == 7) {//kurung )
                    if (lk <= 0) {
                        return i;
                    }
                    lk--;
                }
            }
        }


        return akhir;
    }

    /**
     * Scans back from akhir for the '(' that matches the ')' after it, skipping nested pairs. If a
     * function or POW token sits right before that '(', its index is returned so the call stays
     * whole; ii is returned if no match is found.
     */
    private int getBeforeKurung(int ii,int akhir)
    {
        int lk=0;
        for( int i=akhir;i>=ii;i--){
            int kind = mEquations.get(i * 4 + 2);
            final int payload = mEquations.get(i * 4 + 3);

            if(kind==2) {
                if (payload == 7) {//kurung )
                    lk++;
                } else if (payload == 6)//kurung (
                {
                    if (lk <= 0) {
                        if(i>ii && (mEquations.get((i-1)*4+2)==3 || mEquations.get((i-1)*4+2)==4))
                        {
                            return i-1;
                        }
                        return i;
                    }
                    lk--;
                }
            }
        }


        return ii;
    }


    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public boolean isMENGHITUNG() {
        return MENGHITUNG;
    }

    public void setMENGHITUNG(boolean MENGHITUNG) {
        this.MENGHITUNG = MENGHITUNG;
    }

    public double getGlobalError() {
        return GlobalError;
    }

    public int getVariableSize()
    {
        return mVariable.size();
    }

    public String getVariable(int i)
    {
        return mVariable.get(i).name;
    }

    public int getResultSize()
    {
        return mSumResult.size();
    }


    /**
     * Counts the recorded values for variable index no.
     */
    public int getResultSize(int no)
    {
        int size=0;
        for(int i=0;i<mSumResult.size();i++) {
            if (mSumResult.get(i).id==no) {
                size++;
            }
        }

        return size;
    }

    /**
     * Values recorded for variable index no, in the order they were found; the array is empty when
     * there are none.
     */
    public double[] getResultValue(int no)
    {
        int splitval=getResultSize(no);
        if(splitval==0)
        {
            return new double[0];
        }

        double[] Potongan = new double[splitval];
        int siz=0;
        for(int i=0;i<mSumResult.size();i++) {
            if (mSumResult.get(i).id==no) {
                Potongan[siz] = mSumResult.get(i).value;
                siz++;
            }
        }

        return Potongan;
    }

    public int getMultiSolution()
    {
        return CheckMultiSolution;
    }

    /**
     * Returns NumPrediction, which is -1 right after prepare.
     */
    public int getNumProgress() {
        return NumPrediction;
    }

    public void setJUSTONEANSWER(boolean JUSTONEANSWER) {
        this.JUSTONEANSWER = JUSTONEANSWER;
    }


    /**
     * Used in two ways: as an unknown in mVariable, with name and current value, and as a found
     * value in mSumResult, with id set to the variable index.
     */
    private class MathVar
    {
        public int id=0;
        public String name = "";
        public double value = 0;

        public MathVar()
        {

        }

        public MathVar(int a, double b)
        {
            id = a;
            value = b;
        }

        public MathVar(String a, double b)
        {
            name = a;
            value = b;
        }
    }

}
