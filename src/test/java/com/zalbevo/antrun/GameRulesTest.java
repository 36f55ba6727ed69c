package com.zalbevo.antrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevo.stubs.AnalyticsServer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The rules that the jobs rest on, on the game's own classes with its art loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
    /**
     * The y of the ground line: an ant standing on the ground has a bottom reference point equal
     * to this value, which the landing checks compare against.
     */
    private static final int GROUND_LINE = 280;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The statics in N are shared by every test in the JVM, so the screen size and the option
     * flags are reset here before the art is loaded again.
     */
    @Before
    public void loadArt() {
        N.width = 480;
        N.height = 320;
        Arrays.fill(N.optionsItemsChecked, false);
        ResManager.loadBaseResource(context.getResources());
        ResManager.loadPublicResource();
    }

    /** A new ant at distance 0 after the given steps of a jump from the ground. */
    private Ant jumped(Ant.AntStatus status, int steps) {
        Ant ant = new Ant(70, GROUND_LINE - 50, new Ground(GROUND_LINE));
        ant.setAntStatus(status);
        for (int i = 0; i < steps; i++) {
            ant.nextFrame();
        }
        return ant;
    }

    private float bottomAfter(Ant.AntStatus status, int steps) {
        // Index 3 of the reference points is the value that the jump checks read as the ant's
        // bottom y.
        return jumped(status, steps).getReferencePoints()[3];
    }

    /** An ant that jumps for the given steps at distance 0, then takes one step at offset. */
    private Ant stepAt(int offset, Ant.AntStatus status, int steps) {
        Ant ant = jumped(status, steps);
        // The ground is held in the ant's private mGround field. Jumping its offset straight to a
        // distance means the next frame tests that position without scrolling there first; for
        // example, offset 320 puts the wall at 420 exactly 100 px in.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ant, "mGround"), "offset", offset);
        ant.nextFrame();
        return ant;
    }

    @Test
    public void jumpAndDoubleJumpRiseAndLandOnTheirArcs() {
        // A plain jump peaks after 22 frames, 63.25 px above the ground, and lands at frame 44
        // with the status back to RUN. A double jump peaks after 33 frames, 140.25 px up, and
        // lands at frame 66.
        assertEquals(GROUND_LINE - 63.25f, bottomAfter(Ant.AntStatus.JUMP, 22), 0.001f);
        assertEquals(GROUND_LINE, bottomAfter(Ant.AntStatus.JUMP, 44), 0.001f);
        assertEquals(Ant.AntStatus.RUN, jumped(Ant.AntStatus.JUMP, 44).getAntStatus());
        assertEquals(GROUND_LINE - 140.25f, bottomAfter(Ant.AntStatus.DOUBLEJUMP, 33), 0.001f);
        assertEquals(GROUND_LINE, bottomAfter(Ant.AntStatus.DOUBLEJUMP, 66), 0.001f);
        assertEquals(Ant.AntStatus.RUN, jumped(Ant.AntStatus.DOUBLEJUMP, 66).getAntStatus());
    }

    @Test
    public void barriersOnBothLinesStopTheAntOnlyWhereTheyReachIt() {
        // A low wall (type 0 at 420) 100 px in: a running ant hits it, one at a jump's peak clears it.
        assertTrue(stepAt(320, Ant.AntStatus.RUN, 0).getCollided());
        // 22 frames is the plain jump's peak, so the ant is at its highest as it reaches the wall.
        assertFalse(stepAt(320, Ant.AntStatus.JUMP, 22).getCollided());
        // A hole (type 8 at 1060) only catches a running ant.
        assertTrue(stepAt(980, Ant.AntStatus.RUN, 0).getCollided());
        // Only 5 frames into a jump the ant is already off the ground, which is enough to pass the
        // hole.
        assertFalse(stepAt(980, Ant.AntStatus.JUMP, 5).getCollided());
        // A flying barrier (type 10 at 640) catches a double jump at its peak, not a plain jump.
        assertTrue(stepAt(560, Ant.AntStatus.DOUBLEJUMP, 33).getCollided());
        // At the jump's peak the ant is still low enough to pass under the flying barrier that
        // stops a double jump.
        assertFalse(stepAt(560, Ant.AntStatus.JUMP, 22).getCollided());
        // The castle ends the game without a collision.
        Ant atCastle = stepAt(GameData.barrierX1[GameData.barrier1Len - 1] - 100, Ant.AntStatus.RUN, 0);
        // The castle is the last entry of barrierX1, and offsetting the ground 100 px short of it
        // places the castle where the other barriers were tested.
        assertTrue(atCastle.getIsGameEnd());
        assertFalse(atCastle.getCollided());
    }

    @Test
    public void groundScrollsScoresAndDropsPassedBarriers() {
        Ground ground = new Ground(GROUND_LINE);
        // 100 frames of scrolling with nothing else moving.
        for (int i = 0; i < 100; i++) {
            ground.nextFrame();
        }
        // 600 px over 100 frames is 6 px per frame, and the score is the offset divided by 10, so
        // 600 gives 60.
        assertEquals(600, ground.getOffset());
        assertEquals(60, ground.getScore());
        // The first wall (420, 30 px wide) has gone off the left edge; the first flying one has not.
        assertEquals(1, ground.getBarrierOffset1());
        assertEquals(0, ground.getBarrierOffset2());
        // Once the animation is stopped, a frame leaves the offset unchanged.
        ground.stopAnimation();
        ground.nextFrame();
        assertEquals(600, ground.getOffset());
        // reset puts both the scroll offset and the barrier index back to the start.
        ground.reset();
        assertEquals(0, ground.getOffset());
        assertEquals(0, ground.getBarrierOffset1());
    }

    /**
     * Sets the view's private score, lets calScore rewrite the reused char buffer, and keeps only
     * the first scoreCount chars, because digits from a longer earlier score can remain after
     * them.
     */
    private String statusText(GameStatus status, int score) {
        GameView view = ReflectionHelpers.getField(status, "mGameView");
        ReflectionHelpers.setField(view, "score", score);
        status.calScore();
        char[] text = ReflectionHelpers.getField(status, "statusScore");
        return new String(text, 0, (Integer) ReflectionHelpers.getField(status, "scoreCount"));
    }

    @Test
    public void statusLineFormatsScoreDigits() {
        // The high score is set before the GameStatus is built, and its text is checked without
        // any further call.
        N.localHighScore = 12045;
        GameStatus status = new GameStatus(new GameView(context, null));
        assertEquals("Score : 345", statusText(status, 345));
        assertEquals("Score : 7", statusText(status, 7));
        assertEquals("Score : 0", statusText(status, 0));
        char[] high = ReflectionHelpers.getField(status, "statusHighScore");
        assertEquals("Hightscore : 12045", new String(high, 0, (Integer) ReflectionHelpers.getField(status, "highScoreCount")));
        // 480 - 90 - 50 = 340, which follows from the screen width set in the setup.
        assertEquals(480 - 90 - 50, (int) (Integer) ReflectionHelpers.getField(status, "highScoreX"));
    }

    @Test
    public void savedScoreCodeIsTheMd5OfScoreAndTime() {
        // The code for score 120 at time 1001 has to match this fixed hex digest, because saved
        // scores are checked against the same codec when the game starts.
        assertEquals("65ad00fbd95cbc4acd6d27d431374a68", GameData.codecNxSavedScore(120, 1001));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", GameData.MD5(""));
    }

    /**
     * The server answers with the given reply for one getGameInfo call and is stopped even when
     * that call throws.
     */
    private NxProfile profileFrom(String reply) throws Exception {
        AnalyticsServer server = new AnalyticsServer(reply);
        try {
            return NxAnalysis.getGameInfo(GameData.appName);
        } finally {
            server.stop();
        }
    }

    @Test
    public void replyIsParsedFieldByFieldAndFailuresKeepTheDefaults() throws Exception {
        // Reply fields in order: version, show-ad-at-game flag, has-ad flag.
        NxProfile full = profileFrom("5|1|0");
        assertEquals(5, full.getVersion());
        assertTrue(full.getShowAdAtGame());
        assertFalse(full.getHasAd());
        // With only one field present, the last two keep their defaults: false for show-ad-at-game
        // and true for has-ad.
        NxProfile shortReply = profileFrom("7");
        assertEquals(7, shortReply.getVersion());
        assertFalse(shortReply.getShowAdAtGame());
        assertTrue(shortReply.getHasAd());
        // Each field is parsed on its own. The bad "x" leaves the version at 0, the "1" still sets
        // show-ad-at-game, and the empty last field leaves has-ad at true.
        NxProfile malformed = profileFrom("x|1|");
        assertEquals(0, malformed.getVersion());
        assertTrue(malformed.getShowAdAtGame());
        assertTrue(malformed.getHasAd());
        // Nothing listens on port 1: the request fails and every default stays.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        try {
            NxProfile none = NxAnalysis.getGameInfo(GameData.appName);
            assertEquals(0, none.getVersion());
            assertTrue(none.getHasAd());
        } finally {
            // The proxy is cleared in finally so that later requests in the same JVM are not sent
            // to the dead port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void exitReportCarriesItsCounts() throws Exception {
        AnalyticsServer server = new AnalyticsServer("3|0|0");
        try {
            // The report's u field is taken from N.uuid.
            N.uuid = "u-1";
            // The arguments map to these report fields: 2 to as, 99 to af, 1234 to t, 55 to hs and
            // 3 to hct.
            NxAnalysis.gameExitNitify(GameData.appName, 2, 99, 1234, 55, 3);
            Map<String, String> report = server.reports().get(0);
            assertEquals("2", report.get("as"));
            assertEquals("99", report.get("af"));
            assertEquals("1234", report.get("t"));
            assertEquals("55", report.get("hs"));
            assertEquals("3", report.get("hct"));
            assertEquals("u-1", report.get("u"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void upgradeClearsSavedScoresAndKeepsSettings() {
        // Opening at version 1 creates the tables, and installType 1 marks this as a fresh
        // install.
        SQLiteDatabase db = new NxSQLiteHelper(context, GameData.dbName, null, 1).getWritableDatabase();
        assertEquals(1, GameData.installType);
        ContentValues row = new ContentValues();
        row.put("level", 1);
        row.put("score", 50);
        row.put("localscore", 1);
        row.put("syntime", "0");
        row.put("updatetime", "1");
        row.put("code", "c");
        db.insert("nxsavedscore", null, row);
        db.close();
        // Reopening at dbVersion runs the upgrade, which sets installType to 2, empties
        // nxsavedscore and leaves the four settings rows in place.
        db = new NxSQLiteHelper(context, GameData.dbName, null, GameData.dbVersion).getReadableDatabase();
        assertEquals(2, GameData.installType);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "nxsavedscore"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "nxsettings"));
        db.close();
    }

    @Test
    public void mathUtilConvertsAngles() {
        // 180 degrees is PI, and 90 degrees is about 1.5708 radians.
        assertEquals(MathUtil.PI, MathUtil.degToRad(180), 1e-6f);
        assertEquals(1.5708f, MathUtil.degToRad(90), 1e-4f);
        assertEquals(180f, MathUtil.radToDeg(MathUtil.PI), 1e-4f);
    }
}
