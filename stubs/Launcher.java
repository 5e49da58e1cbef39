import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.mission.MissionDefinitionPlugin;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.BasicConfigurator;

/**
 * Stand-in for the game's part in starting a mission: lists the missions, defines the chosen one,
 * shows its mission screen, then runs its battle at about 60 frames a second until a side is out
 * of reserves or in full retreat.
 * Usage: Launcher <mission id>
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		// The first line of the list is its header
		List<String> missions = Files.readAllLines(Paths.get("data/missions/missions_list.csv"));
		missions = missions.subList(1, missions.size());
		if(args.length == 0 || !missions.contains(args[0]))
		{
			System.out.println("Missions: " + String.join(", ", missions));
			System.exit(1);
		}
		
		BasicConfigurator.configure();
		MissionDefinitionAPI mission = new MissionDefinitionAPI();
		((MissionDefinitionPlugin) Class.forName("data.missions." + args[0] + ".MissionDefinition").newInstance()).defineMission(mission);
		for(FleetSide side : FleetSide.values())
		{
			int wings = 0;
			for(FleetMemberAPI member : mission.getFleet(side))
			{
				if(member.getType() == FleetMemberType.FIGHTER_WING)
					wings++;
			}
			System.out.println(String.format("%s: %d ships, %d wings", mission.getFleetTagline(side), mission.getFleet(side).size() - wings, wings));
		}
		for(String item : mission.getBriefingItems())
			System.out.println("  " + item);
		
		CombatEngineAPI engine = new CombatEngineAPI(mission);
		Global.setCombatEngine(engine);
		Global.setSettings(new SettingsAPI(1920, 1080));
		Global.setSoundPlayer(new SoundPlayerAPI());
		for(BaseEveryFrameCombatPlugin plugin : engine.getPlugins())
			plugin.init(engine);
		
		boolean over = false;
		long last = System.nanoTime();
		while(!over)
		{
			Thread.sleep(1000 / 60);
			long now = System.nanoTime();
			engine.advance((now - last) / 1e9f);
			last = now;
			for(FleetSide side : FleetSide.values())
				over |= engine.getFleetManager(side).getReservesCopy().isEmpty() || engine.getFleetManager(side).isInFullRetreat();
		}
	}
}
