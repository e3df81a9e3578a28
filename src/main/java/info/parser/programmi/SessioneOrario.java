package info.parser.programmi;

import java.io.Serializable;

/**
 * <p>Time-slot row of the programme. CellaTabella holds one, but no screen reads anything from it.
 */
public class SessioneOrario implements Serializable {
}
