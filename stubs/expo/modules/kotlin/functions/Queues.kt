// Stand-in for Expo's Queues: MAIN runs an async function on the main thread.
package expo.modules.kotlin.functions

enum class Queues { MAIN }
