/*
 * Test entity with a generated Long id, a name and a description. The package-private constructor
 * lets tests build unsaved items with a null id, or copies that carry an existing id.
 */
package net.sourceforge.zennoza.common;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import net.sourceforge.zennoza.common.entity.ZennozaEntity;

@Entity
public class Item implements ZennozaEntity<Long> {

	@Id
	@GeneratedValue
	private Long	id;
	private String	name;
	private String	description;

	public Item() {
	}

	Item(Long id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
