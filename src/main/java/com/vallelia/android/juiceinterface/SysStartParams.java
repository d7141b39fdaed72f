/*
 * Carries the startup configuration: build type, log destination and level, log file name, path
 * and size, a root directory path and, optionally, certificate material with its private key and
 * passphrase. Callers fill it through one of two constructors and read it back through getters,
 * while the setters overwrite single fields afterwards. Building an instance with a nonzero log
 * level also switches on the class-wide enableLog flag, which every instance shares.
 */
package com.vallelia.android.juiceinterface;

public class SysStartParams {
	public static final int BUILD_USER = 0;
	public static final int BUILD_ENG = 1;
	
    /**
     * Log levels run from 0 (NONE) to 6 (STACK), and the constructors treat only 0 as logging off.
     */
    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_CRIT = 1;
    public static final int LOG_LEVEL_ERR = 2;
    public static final int LOG_LEVEL_WARNING = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_DEBUG = 5;
    public static final int LOG_LEVEL_STACK = 6;

    public static final int LOG_TYPE_FILE = 0;
    public static final int LOG_TYPE_SYSLOG = 1;
    public static final int LOG_TYPE_CERR = 2;
    public static final int LOG_TYPE_COUT = 3;
    
	
	private int buildType;
	private boolean certEnabled;
	private String certificate;
	private String encryptedPrivateKey;
	private String juiceRootDirPath;
	private int logType;
	private int logLevel;
	private String logFileName;
	private String logFilePath;
	private long logFileSize;
    /**
     * Static, so one flag serves the whole process; the constructors only ever set it to true,
     * never back to false, and setLogLevel leaves it unchanged.
     */
    public static boolean enableLog=false;
	private String passphrase;


	public static boolean isEnableLog() {
		return enableLog;
	}
	
	/**
	 * Leaves the certificate fields null and certEnabled false.
	 */
	public SysStartParams(int logType, int logLevel, String logFileName,
			String logFilePath, long logFileSize, int buildType, 
			String juiceRootDirPath) {
		
		this.logType = logType;
		this.logLevel = logLevel;
		this.logFileName = logFileName;
		this.logFilePath = logFilePath;
		this.logFileSize = logFileSize;
		this.buildType=buildType;
		this.juiceRootDirPath=juiceRootDirPath;
		
		// Any level but LOG_LEVEL_NONE turns logging on for every instance: logLevel 2 (ERR) sets
		// enableLog to true, while 0 keeps whatever an earlier instance set.
		if (logLevel != 0) {
			this.enableLog = true;
		}
		
	}

	public SysStartParams(int logType, int logLevel, String logFileName,
			String logFilePath, long logFileSize, int buildType,
			String juiceRootDirPath, String encryptedPrivateKey,
			String passphrase, String certificate, boolean certEnabled) {
		
		this.logType = logType;
		this.logLevel = logLevel;
		this.logFileName = logFileName;
		this.logFilePath = logFilePath;
		this.logFileSize = logFileSize;
		this.buildType=buildType;
		this.juiceRootDirPath=juiceRootDirPath;
				
		if (logLevel != 0) {
          this.enableLog = true;
      }
		
		// Key, passphrase and certificate are kept only when certEnabled is true; with false the
		// three arguments are dropped and their getters return null.
		if (certEnabled) {
			this.encryptedPrivateKey = encryptedPrivateKey;
			this.passphrase = passphrase;
			this.certificate = certificate;
			this.certEnabled = certEnabled;
		}
		
	}

	public int getBuildType() {
		return buildType;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getEncryptedPrivateKey() {
		return encryptedPrivateKey;
	}
	
	public String getJuiceRootDirPath() {
		return juiceRootDirPath;
	}
	
	public String getLogFileName() {
		return logFileName;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public long getLogFileSize() {
		return logFileSize;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public int getLogType() {
		return logType;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public boolean isCertEnabled() {
		return certEnabled;
	}

	public void setBuildType(int buildType) {
		this.buildType = buildType;
	}

	public void setCertEnabled(boolean certEnabled) {
		this.certEnabled = certEnabled;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setEncryptedPrivateKey(String encryptedPrivateKey) {
		this.encryptedPrivateKey = encryptedPrivateKey;
	}

	public void setJuiceRootDirPath(String juiceRootDirPath) {
		this.juiceRootDirPath = juiceRootDirPath;
	}
	
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public void setLogFileSize(long logFileSize) {
		this.logFileSize = logFileSize;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}	
}
