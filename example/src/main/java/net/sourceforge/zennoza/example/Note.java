/*
 * JPA entity for a note with a title and a body, keyed by a Long id that the persistence provider
 * generates on persist; the id has no setter, while the title and body can be changed.
 */
package net.sourceforge.zennoza.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import net.sourceforge.zennoza.common.entity.ZennozaEntity;

@Entity
public class Note implements ZennozaEntity<Long> {

	@Id
	@GeneratedValue
	private Long	id;
	private String	title;
	private String	body;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
