/*
 * Drives the benchmark mission's plugin through the stub engine and checks four things: the fleets
 * the mission defines, the view and battle settings its init sets, how it reinforces and culls
 * ships, and the timing reports it writes. start() defines the mission and starts an engine at
 * 1920x1080 through begin(), which fills Global before any plugin's init. Only after that does
 * start() hook an appender onto the mission's static logger and swap System.out for a buffer,
 * because the stubs turn floating texts and sounds into printed lines; stop() undoes both. Frames
 * are run with advance(0), so ships stay where they spawn and everything the plugin times comes
 * from real sleeps.
 */
package data.missions.benchmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

/**
 * Runs the benchmark mission as the launcher does: defineMission, an engine made from it, the
 * plugin's init, then frames. Its log lines, floating texts and sound are read back.
 */
public class MissionDefinitionTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts from a freshly defined
	 * mission and empty buffers.
	 */
	private final MissionDefinitionAPI mission = new MissionDefinitionAPI();
	private final StringWriter logged = new StringWriter();
	/**
	 * The %m%n layout writes only the message and a line break, so the regexes below match the
	 * plugin's own text.
	 */
	private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), logged);
	private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
	/**
	 * Kept so that stop() can put the console stream back.
	 */
	private final PrintStream out = System.out;
	private CombatEngineAPI engine;

	@Before
	public void start() {
		new MissionDefinition().defineMission(mission);
		engine = begin(new SettingsAPI(1920, 1080));
		// Capture starts after begin(), so whatever init logs or prints never reaches logged or
		// shown; the empty checks in leavesPausedTimeOut therefore count frame output only.
		MissionDefinition.log.addAppender(appender);
		// Autoflush passes each println straight into the buffer, so a check right after a frame
		// sees everything printed during it.
		System.setOut(new PrintStream(shown, true));
	}

	@After
	public void stop() {
		// The logger is static and outlives this test instance, so without this every earlier
		// test's appender would keep writing into its old buffer.
		MissionDefinition.log.removeAppender(appender);
		System.setOut(out);
	}

	private CombatEngineAPI begin(SettingsAPI settings) {
		CombatEngineAPI engine = new CombatEngineAPI(mission);
		// Global is filled before any init runs, so a plugin that reads the engine, settings or
		// sound player from Global during init gets the objects of this call.
		Global.setCombatEngine(engine);
		Global.setSettings(settings);
		Global.setSoundPlayer(new SoundPlayerAPI());
		// engine.getPlugins() is the mission's own list, so a plugin swapped into
		// mission.getPlugins() is the one this loop initialises.
		for(BaseEveryFrameCombatPlugin plugin : engine.getPlugins())
			plugin.init(engine);
		return engine;
	}

	private static List<String> ids(List<FleetMemberAPI> members) {
		List<String> ids = new ArrayList<String>();
		for(FleetMemberAPI member : members)
			ids.add(member.getId());
		return ids;
	}

	private int count(String text, String part) {
		// part is a regex, hence the escaped brackets in callers; the -1 limit keeps trailing
		// empty strings, so a match at the very end still counts: "a,b," split on "," gives 3
		// pieces, so 2 matches.
		return text.split(part, -1).length - 1;
	}

	/**
	 * Finds a ship by owner and by the collision radius its variant's table row gives; for a wing
	 * it returns the first fighter spawned, since all its fighters share the radius.
	 */
	private ShipAPI ship(int owner, float collisionRadius) {
		for(ShipAPI ship : engine.getShips())
		{
			if(ship.getOwner() == owner && ship.getCollisionRadius() == collisionRadius)
				return ship;
		}
		throw new AssertionError("no such ship");
	}

	@Test
	public void definesTwoEqualFleetsOfTheInstalledVariants() {
		List<String> installed = Arrays.asList("dominator_Assault", "hammerhead_Balanced", "lasher_Assault", "sunder_Assault",
				"wolf_Assault", "onslaught_Elite", "warthog_wing", "talon_wing");
		for(FleetSide side : FleetSide.values())
		{
			assertEquals(installed, ids(mission.getFleet(side)));
			for(FleetMemberAPI member : mission.getFleet(side))
			{
				assertEquals(member.getId().endsWith("_wing") ? FleetMemberType.FIGHTER_WING : FleetMemberType.SHIP, member.getType());
				assertEquals(CargoAPI.CrewXPLevel.REGULAR, member.getCrewXPLevel());
			}
		}
		assertEquals(5, mission.getObjectives().size());
		for(int i = 0; i < 5; i++)
		{
			Map.Entry<String, Vector2f> objective = mission.getObjectives().get(i);
			assertEquals("comm_relay", objective.getKey());
			// Objective i must sit at the centre of nebula i; copyOf keeps x and y and drops the
			// radius.
			assertArrayEquals(new float[] {objective.getValue().x, objective.getValue().y},
					Arrays.copyOf(mission.getNebulae().get(i), 2), 0);
		}
		assertEquals(1, mission.getPlugins().size());
		assertTrue(mission.getPlugins().get(0) instanceof MissionDefinition.Plugin);
	}

	@Test
	public void initFitsTheViewToTheScreenAndSetsTheBattleUp() {
		// At 1920x1080 the view is 4000 wide and 4000 * 1080 / 1920 = 2250 high, centred on the
		// origin, hence the corner at (-2000, -1125).
		assertArrayEquals(new float[] {-2000, -1125, 4000, 2250}, engine.getViewport().getView(), 0.01f);
		assertTrue(engine.getViewport().isExternalControl());
		assertTrue(Global.getSettings().isDevMode());
		assertEquals(8000f, engine.getContext().getStandoffRange(), 0);
		assertEquals(0.5f, engine.getContext().getInitialDeploymentBurnDuration(), 0);
		assertEquals(0.5f, engine.getContext().getNormalDeploymentBurnDuration(), 0);

		// The first plugin was already initialised; the engine shares this list, so begin() starts
		// the fresh one.
		mission.getPlugins().set(0, new MissionDefinition.Plugin());
		// A portrait 1080x1920 screen swaps the sizes: 4000 goes to the taller side and 2250 to
		// the narrower, so the longer screen side always spans 4000.
		assertArrayEquals(new float[] {-1125, -2000, 2250, 4000}, begin(new SettingsAPI(1080, 1920)).getViewport().getView(), 0.01f);
	}

	@Test
	public void reinforcesEachSideUpToTheBattleSize() {
		// One frame with no elapsed time deploys both sides without moving anyone, so the spawn
		// points can be compared exactly. Deploying goes on while a side's total is under the
		// battle size of 30, so the last member may overshoot: 25 then 35 for the player, 4, 12
		// then 52 for the enemy.
		engine.advance(0);
		// The player takes the dominator (25) and hammerhead (10) from the front; the enemy the
		// talon wing (4), warthog wing (8) and onslaught (40) from the back.
		assertEquals(Arrays.asList("lasher_Assault", "sunder_Assault", "wolf_Assault", "onslaught_Elite", "warthog_wing", "talon_wing"),
				ids(engine.getFleetManager(0).getReservesCopy()));
		assertEquals(Arrays.asList("dominator_Assault", "hammerhead_Balanced", "lasher_Assault", "sunder_Assault", "wolf_Assault"),
				ids(engine.getFleetManager(1).getReservesCopy()));
		ShipAPI dominator = ship(0, 150);
		assertEquals(new Vector2f(0, -3000), dominator.getLocation());
		// Facing 90 points the player toward +y, where the enemy spawns at y 3000, and the enemy's
		// 270 points back down, so the engine's straight-ahead movement flies the sides at each
		// other.
		assertEquals(90f, dominator.getFacing(), 0);
		assertEquals(new Vector2f(-450, -3000), ship(0, 80).getLocation());
		ShipAPI talon = ship(1, 15);
		assertEquals(new Vector2f(0, 3000), talon.getLocation());
		assertEquals(270f, talon.getFacing(), 0);
		// All four talon fighters share the one wing object made for their member.
		assertEquals(4, talon.getWing().getWingMembers().size());
		assertEquals(new Vector2f(45, 3000), ship(1, 20).getLocation());
		ShipAPI onslaught = ship(1, 250);
		assertEquals(new Vector2f(105, 3000), onslaught.getLocation());

		// Lost ships are replaced on the next frame. The enemy's two wings left count 4 + 8, once
		// each, so it takes the lasher, sunder and wolf.
		engine.applyDamage(dominator, dominator.getLocation(), 7000, DamageType.OTHER, 0, true, false, null);
		engine.applyDamage(onslaught, onslaught.getLocation(), 9000, DamageType.OTHER, 0, true, false, null);
		// applyDamage only lowers hull, so the losses are noticed and replaced on this frame, not
		// at the moment of damage.
		engine.advance(0);
		assertEquals(Arrays.asList("onslaught_Elite", "warthog_wing", "talon_wing"), ids(engine.getFleetManager(0).getReservesCopy()));
		assertEquals(Arrays.asList("dominator_Assault", "hammerhead_Balanced"), ids(engine.getFleetManager(1).getReservesCopy()));
	}

	@Test
	public void cullsStrayShipsAndBreaksWrecksApart() throws InterruptedException {
		engine.advance(0);
		ShipAPI dominator = ship(0, 150);
		ShipAPI hammerhead = ship(0, 80);
		ShipAPI onslaught = ship(1, 250);
		dominator.getLocation().set(-8600, 0);
		hammerhead.getLocation().set(0, 8500);
		engine.applyDamage(onslaught, onslaught.getLocation(), 9000, DamageType.OTHER, 0, true, false, null);
		engine.advance(0);
		assertFalse(dominator.isAlive());
		assertEquals(-3000f, dominator.getHitpoints(), 0);
		assertEquals(-7500f, hammerhead.getHitpoints(), 0);
		// The stub engine drops a ship from its list on a frame, before the plugins run, once its
		// hull is at or below minus its max hull, so the hammerhead pushed to -7500 on the last
		// frame is gone after this one.
		engine.advance(0);
		assertEquals(-13000f, dominator.getHitpoints(), 0);
		assertFalse(engine.getShips().contains(hammerhead));
		// Though dead, the onslaught's wreck loses nothing over two frames of zero time.
		assertEquals(0f, onslaught.getHitpoints(), 0);

		Thread.sleep(1000);
		// The wreck starts breaking apart only after a real second, so the plugin times this by
		// the clock and not by the frame's amount, which stays 0.
		engine.advance(0);
		assertEquals(-225f, onslaught.getHitpoints(), 0.01f);
	}

	@Test
	public void showsTheFrameRateEverySecond() throws InterruptedException {
		// No frame runs before the sleep, yet the first frame after it reports, so the one-second
		// clock starts no later than init.
		Thread.sleep(1000);
		engine.advance(0);
		assertTrue(logged.toString(), logged.toString().matches("Benchmark \\[\\d\\d\\.\\d\\d\\.\\d\\d\\] - \\d+\\.\\d FPS - \\d+\\.\\d\\dGB Memory Used\\s+"));
		// Progress and average FPS arrive as floating texts, which the stub engine prints.
		assertTrue(shown.toString().matches("Progress: 0%\\s+Average FPS: \\d+\\.\\d\\s+"));
	}

	@Test
	public void logsTheStatsEveryTenSeconds() throws InterruptedException {
		engine.advance(0);
		Thread.sleep(10000);
		engine.advance(0);
		// \R matches any line break, whatever %n writes on this platform.
		String[] lines = logged.toString().split("\\R");
		// One per-second line, then the stats header and six stat lines: 1 + 1 + 6 = 8.
		assertEquals(8, lines.length);
		assertTrue(lines[1].matches("Benchmark Stats \\[\\d\\d:\\d\\d:\\d\\d\\] \\(Progress: 0%\\):"));
		// One frame in ten seconds gives 1 / 10 = 0.1 minimum FPS; no game time passes at
		// advance(0), so game speed is 0.0%.
		String[] stats = {"Average FPS: ", "Minimum FPS: 0.1", "Frame Variance: ", "Average Frame Variance: ", "Average Memory Used: ", "Game Speed: 0.0%"};
		for(int i = 0; i < stats.length; i++)
			assertTrue(lines[i + 2], lines[i + 2].startsWith("  " + stats[i]));
	}

	@Test
	public void leavesPausedTimeOut() throws InterruptedException {
		engine.setPaused(true);
		Thread.sleep(1100);
		// A paused frame of 1.1 real seconds and 5 game seconds must produce no report.
		engine.advance(5);
		engine.setPaused(false);
		// Nor may the unpaused frame right after it, so the paused time is left off the one-second
		// clock as well.
		engine.advance(0);
		assertEquals("", logged.toString());
		assertEquals("", shown.toString());
		// Nor does the paused frame's game time count toward the game speed
		for(FleetMemberAPI member : engine.getFleetManager(0).getReservesCopy())
			engine.getFleetManager(0).removeFromReserves(member);
		// The reserves are removed while walking a copy, so the loop is never disturbed; with the
		// player out of reserves this frame ends the run and logs the results. Had the 5 paused
		// game seconds counted, the speed over about 1.1 real seconds would be far above 0%.
		engine.advance(0);
		assertTrue(logged.toString(), logged.toString().contains("Perceived Game Speed: 0%"));
	}

	@Test
	public void logsTheResultsOnceWhenASideRunsOut() {
		engine.advance(0);
		for(FleetMemberAPI member : engine.getFleetManager(1).getReservesCopy())
			engine.getFleetManager(1).removeFromReserves(member);
		engine.advance(0);
		// A second frame after the end must not log the results again.
		engine.advance(0);
		String results = logged.toString();
		assertEquals(1, count(results, "Benchmark Results \\("));
		// (?s) lets . cross lines; the block must end with the score and then a row of asterisks.
		assertTrue(results, results.matches("(?s).*  SectorMarks: (\\d+)\\s+\\*+\\s+"));
		// $1 keeps only the captured digits of the score.
		String score = results.replaceAll("(?s).*  SectorMarks: (\\d+).*", "$1");
		assertEquals(1, count(shown.toString(), "Sound: cr_playership_critical"));
		// Ending the pattern at a line break stops a longer number that starts with the same
		// digits from matching.
		assertEquals(2, count(shown.toString(), "SectorMarks: " + score + "\\R"));

		// A fresh plugin on a fresh engine; the appender stays on the static logger, so logged
		// still holds the first results block.
		mission.getPlugins().set(0, new MissionDefinition.Plugin());
		engine = begin(new SettingsAPI(1920, 1080));
		// Full retreat ends a run just as empty reserves do, giving a second results block.
		engine.getFleetManager(FleetSide.PLAYER).setInFullRetreat(true);
		engine.advance(0);
		assertEquals(2, count(logged.toString(), "Benchmark Results \\("));
	}
}
