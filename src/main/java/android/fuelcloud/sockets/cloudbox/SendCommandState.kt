package android.fuelcloud.sockets.cloudbox

/**
 * States of SendCommandStateMachine: one command is written (Sending), its reply read (Receiving),
 * then back to Idle; Error after the socket failed.
 */
enum class SendCommandState {
    Idle,
    Sending,
    Receiving,
    Error
}
