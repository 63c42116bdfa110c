package unnamed;

/**
 * Answer of the calls whose body nobody reads.
 */
public class GenericResponse {
}
