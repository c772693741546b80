/*
 * A building record stored as a JPA entity. Its two addresses and two contacts are one-to-one
 * links with cascade ALL, so saving, merging or removing the building does the same to them.
 */
package com.ei.inspect.data;

import javax.persistence.*;

import lombok.*;

@Entity
@Getter
@Setter
public class Building {
	
	@Id
	@GeneratedValue
	protected Integer id;
	protected String sanitationAccount;
	protected Integer constructed;
	protected String buildingType;
	protected String backupHistory;
	protected String specialInstructions;
	protected String inspectorNotes;
	protected Boolean exteriorGradeTowardsBuilding;
	protected Boolean basement;
	protected String primaryParcelNumber;
	protected String secondaryParcelNumber;
	protected String sector;
	
	/**
	 * Each link starts as an empty object, so persisting a new building also persists four empty
	 * rows.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	protected Address buildingLocation = new Address();
	
	@OneToOne(cascade = CascadeType.ALL)
	protected Address ownerAddress = new Address();
	
	@OneToOne(cascade = CascadeType.ALL)
	protected ContactInfo ownerContact = new ContactInfo();
	
	@OneToOne(cascade = CascadeType.ALL)
	protected ContactInfo residentContact = new ContactInfo();
}
