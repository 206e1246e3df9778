/*
 * Mutable record of one training entry; ID starts at zero, and the three counts start null.
 */
package com.alvilia.iTraining;

public class TrainingData {
	public int ID;
	
	public String date;
	public float KCal;
	
	public Integer SitUp;
	public Integer PushUp;
	public Integer Squat;
	public TrainingData(){
		ID = 0;
	}
}
