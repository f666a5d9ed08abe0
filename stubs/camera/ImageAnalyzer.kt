// Stand-in for CameraX ImageAnalysis.Analyzer: not the real library.
package camera

interface ImageAnalyzer { fun processFrame(imageProxy: CameraImage) }
