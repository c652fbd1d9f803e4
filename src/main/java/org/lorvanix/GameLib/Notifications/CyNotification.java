/*
 * Carries one notification's settings. The fields have no setters, so the nested Builder is the
 * only way to fill them, and hasJsonData tells whether an extra JSON payload came with it.
 */
package org.lorvanix.GameLib.Notifications;

/**
 * One notification to schedule: the SKU's unique id, the delay in seconds, its texts, channel and
 * optional JSON data.
 */
public class CyNotification
{
	private int			m_iUniqueNotificationID;
	private int			m_iTimeFromNow;
	private String		m_strSku;
	private String		m_strTitle;
	private String		m_strMessage;
	private String		m_strLongMessage;
	private String		m_strAlertAction;
	private int			m_iNotificationType;
	private String		m_strNotificationChannel;
	private String		m_strJsonData;

	public int			getiUniqueNotificationID()	{ return m_iUniqueNotificationID; }
	public int			getTimeFromNow()			{ return m_iTimeFromNow; }
	public String		getSku()					{ return m_strSku; }
	public String		getTitle()					{ return m_strTitle; }
	public String		getMessage()				{ return m_strMessage; }
	public String		getLongMessage()			{ return m_strLongMessage; }
	public String		getAlertAction()			{ return m_strAlertAction; }
	public int			getNotificationType()		{ return m_iNotificationType; }
	public String		getNotificationChannel()	{ return m_strNotificationChannel; }
	public String		getJsonData()				{ return m_strJsonData; }

	/**
	 * Null and the empty string both count as no data, so callers don't need to tell them apart.
	 */
	public boolean		hasJsonData()
	{
		return m_strJsonData != null && m_strJsonData.length() > 0;
	}

	/**
	 * Chained setters that each write one field and return the same builder, for example new
	 * Builder().id(1).sku("sku1").build().
	 */
	public static class Builder
	{
		/**
		 * Created together with the builder, so every setter writes straight into the object that
		 * build returns; ints left unset stay 0 and strings left unset stay null.
		 */
		private final CyNotification m_kNotification = new CyNotification();

		public Builder id(int iId)							{ m_kNotification.m_iUniqueNotificationID = iId; return this; }
		public Builder timeFromNow(int iSeconds)			{ m_kNotification.m_iTimeFromNow = iSeconds; return this; }
		public Builder sku(String strSku)					{ m_kNotification.m_strSku = strSku; return this; }
		public Builder title(String strTitle)				{ m_kNotification.m_strTitle = strTitle; return this; }
		public Builder message(String strMessage)			{ m_kNotification.m_strMessage = strMessage; return this; }
		public Builder longMessage(String strLongMessage)	{ m_kNotification.m_strLongMessage = strLongMessage; return this; }
		public Builder alertAction(String strAlertAction)	{ m_kNotification.m_strAlertAction = strAlertAction; return this; }
		public Builder notificationType(int iType)			{ m_kNotification.m_iNotificationType = iType; return this; }
		public Builder notificationChannel(String strChannel)	{ m_kNotification.m_strNotificationChannel = strChannel; return this; }
		public Builder jsonData(String strJsonData)			{ m_kNotification.m_strJsonData = strJsonData; return this; }

		/**
		 * Returns that same instance rather than a copy, so setters called after build still
		 * change it, and two build calls give one shared object.
		 */
		public CyNotification build()
		{
			return m_kNotification;
		}
	}
}
