package com.velterex.fractionfraction;

import android.os.AsyncTask;

import com.velterex.databasescore.Score;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.World;

import java.util.Random;

/**
 * The game: a fraction question, the answer set in two digit boxes over two, checked against
 * SwarmCalc's value and stored in the current session.
 */
public class Latar extends World
{
    private static final String[] OPERATOR = {"+", "-", "×", "÷"};
    private static final String[] OPERATOR_CALC = {"+", "-", "*", "÷"};

    private final Random random = new Random();
    private final Title soal = new Title("");
    private final Title hasil = new Title("");
    /** The numerator's two digits, then the denominator's. */
    private final BackKotak[] slot = new BackKotak[4];
    private final BtnAnswer btnAnswer = new BtnAnswer();
    private final BtnClick btnNext = new BtnClick();
    private final BtnHide btnHide = new BtnHide();
    private String pertanyaan;
    private String rumus;

    public Latar()
    {
        super(400, 700, 1, true);
        addObject(soal, 200, 80);
        for (int i = 0; i < slot.length; i++) {
            // Two columns at x 150 and 250, two rows at y 230 and 340; slots 0 and 1 are the top
            // row. GameTest taps these same points.
            int x = 150 + (i % 2) * 100, y = 230 + (i / 2) * 110;
            slot[i] = new BackKotak();
            addObject(slot[i], x, y);
            slot[i].kotak = new Kotak();
            addObject(1, slot[i].kotak, x, y);
        }
        addObject(btnAnswer, 200, 470);
        addObject(hasil, 200, 570);
        // The hide button is only offered while ads show.
        if (!MainActivity.DIBELI) addObject(btnHide, 200, 675);
        newQuestion();
    }

    /**
     * Proper fractions with denominators 2 to 6, the larger first for -, so that the reduced
     * answer fits two digits over two digits.
     */
    private void newQuestion()
    {
        int op = random.nextInt(OPERATOR.length);
        // b and d are each 2 to 6.
        int b = 2 + random.nextInt(5), d = 2 + random.nextInt(5);
        // a runs 1 to b-1 and c runs 1 to d-1, so both fractions are proper.
        int a = 1 + random.nextInt(b - 1), c = 1 + random.nextInt(d - 1);
        // For -, swaps the fractions when a/b < c/d, compared by cross-multiplying, so the result
        // is never negative: 1/3 - 1/2 becomes 1/2 - 1/3.
        if (op == 1 && a * d < c * b) {
            int t = a; a = c; c = t;
            t = b; b = d; d = t;
        }
        pertanyaan = a + "/" + b + " " + OPERATOR[op] + " " + c + "/" + d;
        // SwarmCalc puts every factor after '/' into the denominator, so each fraction is bracketed.
        rumus = "(" + a + "/" + b + ")" + OPERATOR_CALC[op] + "(" + c + "/" + d + ")";
        soal.setTulisan(pertanyaan + " = ?");
    }

    public void inputResult()
    {
        // Two boxes make one number: 4 and 7 give 47.
        int pembilang = slot[0].kotak.getAngka() * 10 + slot[1].kotak.getAngka();
        int penyebut = slot[2].kotak.getAngka() * 10 + slot[3].kotak.getAngka();

        SwarmCalc calc = new SwarmCalc();
        calc.parsing(rumus);
        calc.prepare();
        calc.setJUSTONEANSWER(true);
        calc.setMENGHITUNG(true);
        while (calc.isMENGHITUNG()) calc.runpredict();
        // The search ends near the exact value, not at it.
        double nilai = calc.getResultValue(0)[0];
        // Any equal fraction counts, so 2/4 is right for 1/2. 0/0 gives NaN and a zero denominator
        // gives infinity; both compare false and are Incorrect.
        boolean benar = Math.abs((double) pembilang / penyebut - nilai) < 1e-6;
        // Shown to three decimals: 0.8333 shows as 0.833.
        hasil.setTulisan(benar ? "Correct" : "Incorrect: " + Math.round(nilai * 1000) / 1000.0);

        final Score score = new Score();
        score.name = pertanyaan;
        score.yourAnswer = pembilang + "/" + penyebut;
        // Only 0 or 1, so ScoreDao's rounding split files it as correct or incorrect.
        score.yourError = benar ? 0 : 1;
        score.yourScore = benar ? 2 : 0;
        // Queued behind MainActivity's insert of the session on the same serial executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Read when the task runs, not when it is queued, so it sees the id the session
                // insert wrote.
                score.idsession = MainActivity.idsession;
                MainActivity.appDatabase.scoreDao().insert(score);
            }
        });

        // Swapping the buttons keeps the same answer from being checked and stored twice.
        removeObject(btnAnswer);
        addObject(btnNext, 200, 470);
    }

    public void onPlayAgain()
    {
        newQuestion();
        // Every box back to 0 for the new question.
        for (BackKotak s : slot) s.kotak.setAngka(0);
        hasil.setTulisan("");
        removeObject(btnNext);
        addObject(btnAnswer, 200, 470);
    }

    /**
     * Once the video is rewarded, no ads show for the rest of the session and the button goes.
     */
    public void playVideo()
    {
        ((MainActivity) Greenfoot.getKertas().getContext()).playVideo(new Runnable() {
            @Override
            public void run() {
                MainActivity.DIBELI = true;
                removeObject(btnHide);
            }
        });
    }
}
