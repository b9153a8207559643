/*
 * Builds one of the player's ships from a colon-separated line holding number, type name, owner,
 * submerged state, x,y location, speed and heading.
 */
package com.dralatra.Remote;

import java.util.Scanner;

public class YourShip extends Ship{
	
	private int owner;
	private double heading;
	
	public YourShip(String serverResponse)
	{
		Scanner scanner = new Scanner(serverResponse);
		scanner.useDelimiter(":");
				
		shipNum = scanner.nextInt();
		String shipType = scanner.next();
		// Type names match case-insensitively against RemoteEmpire.shipTypeList, and the first
		// match wins. If nothing matches, type stays null.
		for(ShipType type : RemoteEmpire.shipTypeList)
		{	if(type.getName().toLowerCase().equals(shipType.toLowerCase()))
			{
				this.type = type;
				break;
			}
		}
		owner = scanner.nextInt();
		// Any state text beginning with "sub" counts as submerged.
		submerged = scanner.next().startsWith("sub");
		String[] coord = scanner.next().split(",");
		loc = new WorldCoord(Integer.parseInt(coord[0]),Integer.parseInt(coord[1]));
		speed = scanner.nextDouble();
		heading = scanner.nextDouble();
	}
	
	public double getHeading() {
		return heading;
	}

	@Override
	public int getOwner() {
		return owner;
	}

}
