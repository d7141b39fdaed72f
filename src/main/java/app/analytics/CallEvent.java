/*
 * Names call lifecycle steps and their success or update outcomes, covering single calls, hold,
 * mute, conferences, call modification and early media.
 */
package app.analytics;

public enum CallEvent {
    MakeCall,
    Hold,
    Resume,
    Mute,
    Terminate,
    Answercall,
    MergeCall,
    AddParticipant,
    RemoveParticipant,
    HoldSuccess,
    ResumeSuccess,
    TerminateSuccess,
    AnswerCallSuccess,
    MakeCallSuccess,
    OnConnected,
    ConferenceConnected,
    ConferenceParticipantsUpdated,
    ConferenceAddParticipantSuccess,
    ConferenceRemovePartic,
    ModifycallSuccess,
    RemoteRequestedUpgradeCallAccepted,
    ModifycallRequest,
    CallEarlyMedia
}
