/*
 * Holds a low/high bound for each sector attribute and answers, per attribute, whether a given
 * value falls inside it. The constructor sizes x and y from the island's dimensions and gives the
 * other attributes it sets a wide default range. Callers narrow bounds by writing the public
 * fields directly. Each xxxQualifies method passes one value and its matching bound to a shared
 * range test, while the even and odd flags are only returned and percentage is only stored.
 */
package com.dralatra.Remote;

import java.awt.Dimension;

public class Criteria {

	/**
	 * Bounds are inclusive at both ends; a low greater than high marks an inverted, wrap-around
	 * range.
	 */
	public static class LowHigh {
		public int low;
		public int high;

		public LowHigh() {
			low = 0;
			high = 0;
		}

		public LowHigh(int low, int high) {
			this.low = low;
			this.high = high;
		}

	}

	public LowHigh designation;
	public LowHigh x;
	public LowHigh y;
	public LowHigh nation;
	public LowHigh civilians;
	public LowHigh military;
	public LowHigh artillery;
	public LowHigh explosives;
	public LowHigh fighters;
	public LowHigh bombers;
	public LowHigh ore;
	public LowHigh prod;
	public LowHigh eff;
	public LowHigh sample;
	public LowHigh authorization;
	public boolean even;
	public boolean odd;
	public int percentage;

	/**
	 * Coordinates start at 1, so an island 10 wide gives x the range 1..10.
	 */
	public Criteria(Dimension islandSize) {
		designation = new LowHigh(1, 31);
		x = new LowHigh(1, islandSize.width);
		y = new LowHigh(1, islandSize.height);
		nation = new LowHigh(0, 255);
		civilians = new LowHigh(0, 9999);
		military = new LowHigh(0, 9999);
		artillery = new LowHigh(0, 9);
		explosives = new LowHigh(0, 999);
		fighters = new LowHigh(0, 999);
		bombers = new LowHigh(0, 999);
		ore = new LowHigh(0, 99);
		eff = new LowHigh(0, 99);
		prod = new LowHigh(0, 9999);
		sample = new LowHigh(0, 99);
		even = true;
		odd = true;
		percentage = 100;
	}

	/**
	 * With low 200 and high 10 the range is inverted: 5 and 250 qualify but 100 does not, because
	 * the value must reach at least one of the two boundaries.
	 */
	private boolean qualified(int value, LowHigh entry) {
		// Check if criteria is normal
		if (entry.low <= entry.high) {
			if (value < entry.low || value > entry.high) {
				return false;
			}
		}
		// Check if criteria is inverse. If inverse, then one of the
		// offchart boundaries must be matched
		else {
			if (value < entry.low && value > entry.high) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The designation is compared by its numeric value, against a default range of 1..31.
	 */
	public boolean desQualifies(Sector.Des value) {
		return qualified(value.getValue(), designation);
	}

	public boolean xQualifies(int value) {
		return qualified(value, x);
	}

	public boolean yQualifies(int value) {
		return qualified(value, y);
	}

	public boolean nationQualifies(int value) {
		return qualified(value, nation);
	}

	public boolean civilianQualifies(int value) {
		return qualified(value, civilians);
	}

	public boolean militaryQualifies(int value) {
		return qualified(value, military);
	}

	public boolean artilleryQualifies(int value) {
		return qualified(value, artillery);
	}

	public boolean explosiveQualifies(int value) {
		return qualified(value, explosives);
	}

	public boolean fighterQualifies(int value) {
		return qualified(value, fighters);
	}

	public boolean bomberQualifies(int value) {
		return qualified(value, bombers);
	}

	public boolean oreQualifies(int value) {
		return qualified(value, ore);
	}

	public boolean prodQualifies(int value) {
		return qualified(value, prod);
	}

	public boolean effQualifies(int value) {
		return qualified(value, eff);
	}

	public boolean sampleQualifies(int value) {
		return qualified(value, sample);
	}

	public boolean authQualifies(int value) {
		return qualified(value, authorization);
	}

	public boolean evenQualifies() {
		return even;
	}

	public boolean oddQualifies() {
		return odd;
	}

}
