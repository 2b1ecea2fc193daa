// Stand-in for Google's transport runtime (datatransport) WorkScheduler as a type: type only.
package upload;

public interface UploadScheduler {
}
