package net.sourceforge.zennoza.common.entity;

import java.io.Serializable;

/**
 * An entity identified by a key of type K.
 */
public interface ZennozaEntity<K extends Serializable> {

	K getId();
}
