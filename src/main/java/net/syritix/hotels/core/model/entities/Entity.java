package net.syritix.hotels.core.model.entities;

import java.io.Serializable;

public interface Entity extends Serializable
{
	String getId();

	String getTitle();

	String getDescription();

	Integer getOrder();

	/**
	 * Never null: an entity without an image has an Icon whose file is empty.
	 */
	Icon getIcon();

	public static class Icon implements Serializable
	{
		private static final long serialVersionUID = 1229685098267855301L;

		private final String file;

		public Icon( final String file )
		{
			this.file = file;
		}

		public String getFile()
		{
			return file;
		}
	}
}
