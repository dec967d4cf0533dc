/**
 * Empty class with no fields, methods or supertype beyond Object.
 */
class DQFrameClosure {}
