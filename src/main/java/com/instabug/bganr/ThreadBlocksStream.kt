/*
 * Turns a text thread dump into a lazy sequence of thread blocks, skipping everything before the
 * threads header and stopping at the end marker. Lines collect in a shared builder that is emitted
 * and cleared at each blank line.
 */
package com.instabug.bganr

import java.io.BufferedReader
import java.io.InputStream

// Splits a thread dump into thread blocks separated by blank lines
class ThreadBlocksStream {
    private val threadBlockBuilder = StringBuilder()

    /**
     * The reader closes when iteration finishes, and constrainOnce makes a second iteration throw
     * IllegalStateException.
     */
    operator fun invoke(traceStream: InputStream): Sequence<String> = sequence {
        traceStream.bufferedReader().use { bufferedReader: BufferedReader ->
            bufferedReader.lineSequence()
                // Trim everything before threads
                .dropWhile { !it.matches(Regex("DALVIK THREADS \\(\\d*\\):")) }
                // Trim eof
                .takeWhile { !it.matches(Regex("----- end \\d* -----")) }
                // Trim redundant threads header
                .filterNot { it.matches(Regex("DALVIK THREADS \\(\\d*\\):")) }
                .onEach { threadBlockBuilder.appendLine(it) }
                .forEach { line: String -> finalizeBlockIfPossible(line) }
        }
    }.constrainOnce()

    /**
     * The blank line has already been appended, so each yielded block ends with its separator,
     * e.g. "main\n  at x\n\n".
     */
    private suspend fun SequenceScope<String>.finalizeBlockIfPossible(line: String) {
        if (line.isBlank()) {
            val newState = threadBlockBuilder.toString()
            yield(newState)
            // This runs only after the consumer asks for the next block, since yield suspends
            // until then.
            threadBlockBuilder.clear()
        }
    }
}
