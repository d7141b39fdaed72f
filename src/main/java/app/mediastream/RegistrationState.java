package app.mediastream;

public enum  RegistrationState {
  REGISTERED,
  NON_REGISTERED
}
