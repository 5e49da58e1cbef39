/*
 * Defines the sectormark mission and checks three things: that its two fleets list the same 60
 * installed variants position by position, with a fixed opening; that its briefing has the two
 * expected items; and that it reuses the benchmark's plugin class.
 */
package data.missions.sectormark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MissionDefinitionTest {

	@Test
	public void definesTwoEqualFleetsWithTheBenchmarkPlugin() {
		MissionDefinitionAPI mission = new MissionDefinitionAPI();
		// addToFleet throws on a variant the table lacks, so this call returning at all shows that
		// the definition left out the 54 ids that are not installed.
		new MissionDefinition().defineMission(mission);
		List<FleetMemberAPI> player = mission.getFleet(FleetSide.PLAYER);
		List<FleetMemberAPI> enemy = mission.getFleet(FleetSide.ENEMY);
		// Of the list's 114 ids, the 24 wolves, 12 warthog wings, 12 boars and 12 sunders are installed.
		assertEquals(60, player.size());
		assertEquals(60, enemy.size());
		String[] opening = {"wolf_Assault", "wolf_Assault", "warthog_wing", "ssp_boar_eli", "sunder_Assault", "wolf_Assault"};
		for(int i = 0; i < player.size(); i++)
		{
			if(i < opening.length)
				assertEquals(opening[i], player.get(i).getId());
			// Only the first six ids are pinned; for the rest, each position must simply match
			// across the sides.
			assertEquals(player.get(i).getId(), enemy.get(i).getId());
		}
		assertEquals(Arrays.asList("Use this mission for official benchmarks!", "This mission automatically enables dev mode"), mission.getBriefingItems());
		assertEquals(1, mission.getPlugins().size());
		assertTrue(mission.getPlugins().get(0) instanceof data.missions.benchmark.MissionDefinition.Plugin);
	}
}
